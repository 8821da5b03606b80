/*
 * Binds the playback top bar layout: a RelativeLayout root, the ImageViews cancle_time_select_ibtn
 * and return_back, and the TextView playback_top_tv. Either inflate overload ends in bind, which
 * finds the three children by id under the root. It returns a binding only when all three exist
 * and otherwise throws a NullPointerException naming the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

/**
 * 描述 : 预览模式回放模式顶部导航栏
 */
public final class ViewPlaybackTopBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cancleTimeSelectIbtn;

    @NonNull
    public final TextView playbackTopTv;

    @NonNull
    public final ImageView returnBack;

    /**
     * The two ImageView parameters have the same type, so their order must match bind's call.
     * Swapping them would compile and silently exchange the two buttons.
     */
    private ViewPlaybackTopBarBinding(@NonNull RelativeLayout rootView,
                                      @NonNull ImageView cancleTimeSelectIbtn,
                                      @NonNull TextView playbackTopTv,
                                      @NonNull ImageView returnBack) {
        this.rootView = rootView;
        this.cancleTimeSelectIbtn = cancleTimeSelectIbtn;
        this.playbackTopTv = playbackTopTv;
        this.returnBack = returnBack;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The view is inflated without attaching and is added only when attachToParent is true,
        // which needs a non-null parent. The returned binding's root is the inflated view in both
        // cases.
        View root = inflater.inflate(R.layout.view_playback_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackTopBarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in the order cancle_time_select_ibtn, playback_top_tv, return_back. For
        // example, if playback_top_tv is absent, id keeps that id, the break skips return_back,
        // and the message names playback_top_tv.
        missingId:
        {
            id = R.id.cancle_time_select_ibtn;
            ImageView cancleTimeSelectIbtn = ViewBindings.findChildViewById(rootView, id);
            if (cancleTimeSelectIbtn == null) {
                break missingId;
            }

            id = R.id.playback_top_tv;
            TextView playbackTopTv = ViewBindings.findChildViewById(rootView, id);
            if (playbackTopTv == null) {
                break missingId;
            }

            id = R.id.return_back;
            ImageView returnBack = ViewBindings.findChildViewById(rootView, id);
            if (returnBack == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, so a root of another type throws
            // ClassCastException after all three children were found.
            return new ViewPlaybackTopBarBinding((RelativeLayout) rootView, cancleTimeSelectIbtn,
                    playbackTopTv, returnBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
