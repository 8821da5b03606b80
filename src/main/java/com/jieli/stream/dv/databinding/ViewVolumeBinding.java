/*
 * Binds the volume layout, a LinearLayout root whose only bound child is the VerticalSeekBar
 * view_volume_seek_progress. The inflate overloads inflate the layout, optionally add it to a
 * parent and hand it to bind. bind returns a binding only when the seek bar is found under the
 * root, and otherwise throws a NullPointerException with the id's resource name.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.verticalseekbar.VerticalSeekBar;

/**
 * 描述 : 音量视图
 */
public final class ViewVolumeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is set once by the constructor to the seek bar that bind found, and it is never looked
     * up again.
     */
    @NonNull
    public final VerticalSeekBar viewVolumeSeekProgress;

    private ViewVolumeBinding(@NonNull LinearLayout rootView,
                              @NonNull VerticalSeekBar viewVolumeSeekProgress) {
        this.rootView = rootView;
        this.viewVolumeSeekProgress = viewVolumeSeekProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVolumeBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with parent for LayoutParams but not attached. attachToParent then
        // decides whether it is added, and a true value needs a non-null parent.
        View root = inflater.inflate(R.layout.view_volume, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVolumeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            id = R.id.view_volume_seek_progress;
            VerticalSeekBar viewVolumeSeekProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewVolumeSeekProgress == null) {
                break missingId;
            }

            return new ViewVolumeBinding((LinearLayout) rootView, viewVolumeSeekProgress);
        }
        // id still holds view_volume_seek_progress, the only id tried, so the message always names
        // that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
