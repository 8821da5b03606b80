/*
 * Binds the video progress layout: a LinearLayout root with two ImageViews,
 * view_video_fast_backward and view_video_fast_forward, and the TextView view_video_tv. Callers
 * get a binding either from inflate, which inflates the layout and optionally adds it to a parent,
 * or from bind on an existing view. bind returns a binding only if all three ids are found under
 * the root, and otherwise throws a NullPointerException naming the first missing one.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

/**
 * 描述 : 视频进度视图
 */
public final class ViewVideoProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView viewVideoFastBackward;

    @NonNull
    public final ImageView viewVideoFastForward;

    @NonNull
    public final TextView viewVideoTv;

    /**
     * The backward and forward ImageViews are adjacent parameters of the same type, so their order
     * must match bind's call. Swapping them would compile but reverse the two controls.
     */
    private ViewVideoProgressBinding(@NonNull LinearLayout rootView,
                                     @NonNull ImageView viewVideoFastBackward,
                                     @NonNull ImageView viewVideoFastForward,
                                     @NonNull TextView viewVideoTv) {
        this.rootView = rootView;
        this.viewVideoFastBackward = viewVideoFastBackward;
        this.viewVideoFastForward = viewVideoFastForward;
        this.viewVideoTv = viewVideoTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVideoProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the layout_ attributes on the layout's root element are not
        // turned into LayoutParams for the returned view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVideoProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root. The add is then
        // done only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.view_video_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVideoProgressBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The checks run backward, forward, then text. For example, if view_video_fast_forward is
        // missing, id holds that id when the break runs, view_video_tv is never checked, and the
        // exception names view_video_fast_forward.
        missingId:
        {
            id = R.id.view_video_fast_backward;
            ImageView viewVideoFastBackward = ViewBindings.findChildViewById(rootView, id);
            if (viewVideoFastBackward == null) {
                break missingId;
            }

            id = R.id.view_video_fast_forward;
            ImageView viewVideoFastForward = ViewBindings.findChildViewById(rootView, id);
            if (viewVideoFastForward == null) {
                break missingId;
            }

            id = R.id.view_video_tv;
            TextView viewVideoTv = ViewBindings.findChildViewById(rootView, id);
            if (viewVideoTv == null) {
                break missingId;
            }

            // The cast to LinearLayout runs after all three lookups, so a root of another type
            // fails here with ClassCastException instead of the missing-id message.
            return new ViewVideoProgressBinding((LinearLayout) rootView, viewVideoFastBackward,
                    viewVideoFastForward, viewVideoTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
