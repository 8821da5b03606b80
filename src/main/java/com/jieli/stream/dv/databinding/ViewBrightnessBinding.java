/*
 * Gives typed access to the brightness layout, whose only bound child is a VerticalSeekBar.
 * inflate inflates the layout, optionally adds it to a parent and passes it to bind. bind returns
 * a binding only if view_brightness_seek_progress is found under the root, and otherwise throws a
 * NullPointerException naming that id.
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
 * 描述 : 亮度视图
 */
public final class ViewBrightnessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VerticalSeekBar viewBrightnessSeekProgress;

    private ViewBrightnessBinding(@NonNull LinearLayout rootView,
                                  @NonNull VerticalSeekBar viewBrightnessSeekProgress) {
        this.rootView = rootView;
        this.viewBrightnessSeekProgress = viewBrightnessSeekProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent there is no container to build LayoutParams from, so layout_ attributes
        // on the layout's root element are not applied to the returned view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBrightnessBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_brightness, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBrightnessBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            id = R.id.view_brightness_seek_progress;
            VerticalSeekBar viewBrightnessSeekProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewBrightnessSeekProgress == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after the lookup succeeds, so a root of another
            // type throws ClassCastException here rather than the missing-id exception.
            return new ViewBrightnessBinding((LinearLayout) rootView, viewBrightnessSeekProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
