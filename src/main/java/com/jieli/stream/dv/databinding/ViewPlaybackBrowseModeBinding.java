/*
 * Binds the playback browse-mode layout: a RelativeLayout root with a RecyclerCoverFlow carousel,
 * two TextViews, a LinearLayout left bar and two ImageView buttons. Callers either inflate the
 * layout or pass an existing view to bind. bind resolves six child ids, stops at the first one
 * that is absent and throws a NullPointerException naming it, so a returned binding has all six
 * fields non-null. The fields are final and set once by the private constructor, so a re-inflated
 * layout needs a new binding.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.coverflow.RecyclerCoverFlow;

/**
 * 描述 : 浏览模式视图
 */
public final class ViewPlaybackBrowseModeBinding implements ViewBinding {
    /**
     * This is private and typed as RelativeLayout, so getRoot returns the concrete root type
     * instead of a plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView autoPlayTip;

    @NonNull
    public final LinearLayout browseModeLeftBar;

    @NonNull
    public final RecyclerCoverFlow carousel;

    @NonNull
    public final ImageView leftBarDeleteFileBtn;

    @NonNull
    public final ImageView leftBarLockBtn;

    @NonNull
    public final TextView positionOfTime;

    private ViewPlaybackBrowseModeBinding(@NonNull RelativeLayout rootView,
                                          @NonNull TextView autoPlayTip,
                                          @NonNull LinearLayout browseModeLeftBar,
                                          @NonNull RecyclerCoverFlow carousel,
                                          @NonNull ImageView leftBarDeleteFileBtn,
                                          @NonNull ImageView leftBarLockBtn,
                                          @NonNull TextView positionOfTime) {
        this.rootView = rootView;
        this.autoPlayTip = autoPlayTip;
        this.browseModeLeftBar = browseModeLeftBar;
        this.carousel = carousel;
        this.leftBarDeleteFileBtn = leftBarDeleteFileBtn;
        this.leftBarLockBtn = leftBarLockBtn;
        this.positionOfTime = positionOfTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackBrowseModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackBrowseModeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Layout params come from parent, but the view is added only when attachToParent is true,
        // and parent must then be non-null.
        View root = inflater.inflate(R.layout.view_playback_browse_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackBrowseModeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The lookups follow the field order, and the first break ends the checks. For example, if
        // both carousel and position_of_time were missing, only carousel would be reported.
        missingId:
        {
            id = R.id.auto_play_tip;
            TextView autoPlayTip = ViewBindings.findChildViewById(rootView, id);
            if (autoPlayTip == null) {
                break missingId;
            }

            id = R.id.browse_mode_left_bar;
            LinearLayout browseModeLeftBar = ViewBindings.findChildViewById(rootView, id);
            if (browseModeLeftBar == null) {
                break missingId;
            }

            id = R.id.carousel;
            RecyclerCoverFlow carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel == null) {
                break missingId;
            }

            id = R.id.left_bar_delete_file_btn;
            ImageView leftBarDeleteFileBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBarDeleteFileBtn == null) {
                break missingId;
            }

            id = R.id.left_bar_lock_btn;
            ImageView leftBarLockBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBarLockBtn == null) {
                break missingId;
            }

            id = R.id.position_of_time;
            TextView positionOfTime = ViewBindings.findChildViewById(rootView, id);
            if (positionOfTime == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes after all six lookups, so a wrong root type shows
            // up as a ClassCastException only once every child has been found.
            return new ViewPlaybackBrowseModeBinding((RelativeLayout) rootView, autoPlayTip,
                    browseModeLeftBar, carousel, leftBarDeleteFileBtn, leftBarLockBtn,
                    positionOfTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
