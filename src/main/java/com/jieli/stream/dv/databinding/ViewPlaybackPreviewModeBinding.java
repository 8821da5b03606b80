/*
 * Binds the playback preview-mode layout: a RelativeLayout root with three LinearLayout bars
 * (center, left and status) and ten ImageViews for buttons and flags. Callers inflate the layout
 * through either inflate overload, or hand an existing view to bind. bind checks thirteen child
 * ids one after another, and any absent id aborts the whole binding with a NullPointerException
 * naming it, so no partly filled binding is ever returned. The fields are public and final, so
 * callers read the views directly, and each field refers to a view inside the tree that getRoot
 * returns.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

/**
 * 描述 : 预览模式视图
 */
public final class ViewPlaybackPreviewModeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView centerBarPhotoBtn;

    @NonNull
    public final ImageView centerBarVideoBtn;

    @NonNull
    public final ImageView centerBarVoiceBtn;

    @NonNull
    public final ImageView leftBarAdjustResolutionBtn;

    @NonNull
    public final ImageView leftBarBrowsePhotoBtn;

    @NonNull
    public final ImageView leftBarCycSaveVideo;

    @NonNull
    public final ImageView leftBarProjectionBtn;

    @NonNull
    public final ImageView leftBarSwitchCameraBtn;

    @NonNull
    public final LinearLayout previewModeCenterBar;

    @NonNull
    public final LinearLayout previewModeLeftBar;

    @NonNull
    public final LinearLayout previewModeStatusBar;

    @NonNull
    public final ImageView statusBarProjectionFlag;

    @NonNull
    public final ImageView statusBarRecordFlag;

    /**
     * Takes the thirteen children in the order bind finds them. Many neighbouring parameters share
     * the ImageView type, so swapping two arguments would still compile but store the wrong button
     * in a field.
     */
    private ViewPlaybackPreviewModeBinding(@NonNull RelativeLayout rootView,
                                           @NonNull ImageView centerBarPhotoBtn,
                                           @NonNull ImageView centerBarVideoBtn,
                                           @NonNull ImageView centerBarVoiceBtn,
                                           @NonNull ImageView leftBarAdjustResolutionBtn,
                                           @NonNull ImageView leftBarBrowsePhotoBtn,
                                           @NonNull ImageView leftBarCycSaveVideo,
                                           @NonNull ImageView leftBarProjectionBtn,
                                           @NonNull ImageView leftBarSwitchCameraBtn,
                                           @NonNull LinearLayout previewModeCenterBar,
                                           @NonNull LinearLayout previewModeLeftBar,
                                           @NonNull LinearLayout previewModeStatusBar,
                                           @NonNull ImageView statusBarProjectionFlag,
                                           @NonNull ImageView statusBarRecordFlag) {
        this.rootView = rootView;
        this.centerBarPhotoBtn = centerBarPhotoBtn;
        this.centerBarVideoBtn = centerBarVideoBtn;
        this.centerBarVoiceBtn = centerBarVoiceBtn;
        this.leftBarAdjustResolutionBtn = leftBarAdjustResolutionBtn;
        this.leftBarBrowsePhotoBtn = leftBarBrowsePhotoBtn;
        this.leftBarCycSaveVideo = leftBarCycSaveVideo;
        this.leftBarProjectionBtn = leftBarProjectionBtn;
        this.leftBarSwitchCameraBtn = leftBarSwitchCameraBtn;
        this.previewModeCenterBar = previewModeCenterBar;
        this.previewModeLeftBar = previewModeLeftBar;
        this.previewModeStatusBar = previewModeStatusBar;
        this.statusBarProjectionFlag = statusBarProjectionFlag;
        this.statusBarRecordFlag = statusBarRecordFlag;
    }

    /**
     * Returns the same RelativeLayout that bind received and cast, so it is the inflated or
     * passed-in view itself.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackPreviewModeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's root element are not turned into
        // LayoutParams, so this overload suits views that get their params from whoever adds them
        // later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackPreviewModeBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The view is inflated without attaching, and attachToParent then decides the add. A true
        // value needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.view_playback_preview_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackPreviewModeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The ids are checked in alphabetical order of their names, which is also the field order.
        // For example, if left_bar_cyc_save_video is missing, the first five lookups succeed, id
        // is left at that id when the break runs, and the remaining seven are never checked.
        missingId:
        {
            id = R.id.center_bar_photo_btn;
            ImageView centerBarPhotoBtn = ViewBindings.findChildViewById(rootView, id);
            if (centerBarPhotoBtn == null) {
                break missingId;
            }

            id = R.id.center_bar_video_btn;
            ImageView centerBarVideoBtn = ViewBindings.findChildViewById(rootView, id);
            if (centerBarVideoBtn == null) {
                break missingId;
            }

            id = R.id.center_bar_voice_btn;
            ImageView centerBarVoiceBtn = ViewBindings.findChildViewById(rootView, id);
            if (centerBarVoiceBtn == null) {
                break missingId;
            }

            id = R.id.left_bar_adjust_resolution_btn;
            ImageView leftBarAdjustResolutionBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBarAdjustResolutionBtn == null) {
                break missingId;
            }

            id = R.id.left_bar_browse_photo_btn;
            ImageView leftBarBrowsePhotoBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBarBrowsePhotoBtn == null) {
                break missingId;
            }

            id = R.id.left_bar_cyc_save_video;
            ImageView leftBarCycSaveVideo = ViewBindings.findChildViewById(rootView, id);
            if (leftBarCycSaveVideo == null) {
                break missingId;
            }

            id = R.id.left_bar_projection_btn;
            ImageView leftBarProjectionBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBarProjectionBtn == null) {
                break missingId;
            }

            id = R.id.left_bar_switch_camera_btn;
            ImageView leftBarSwitchCameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBarSwitchCameraBtn == null) {
                break missingId;
            }

            id = R.id.preview_mode_center_bar;
            LinearLayout previewModeCenterBar = ViewBindings.findChildViewById(rootView, id);
            if (previewModeCenterBar == null) {
                break missingId;
            }

            id = R.id.preview_mode_left_bar;
            LinearLayout previewModeLeftBar = ViewBindings.findChildViewById(rootView, id);
            if (previewModeLeftBar == null) {
                break missingId;
            }

            id = R.id.preview_mode_status_bar;
            LinearLayout previewModeStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (previewModeStatusBar == null) {
                break missingId;
            }

            id = R.id.status_bar_projection_flag;
            ImageView statusBarProjectionFlag = ViewBindings.findChildViewById(rootView, id);
            if (statusBarProjectionFlag == null) {
                break missingId;
            }

            id = R.id.status_bar_record_flag;
            ImageView statusBarRecordFlag = ViewBindings.findChildViewById(rootView, id);
            if (statusBarRecordFlag == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only at this point, after all thirteen lookups,
            // so a root of another type fails with ClassCastException instead of the missing-id
            // message.
            return new ViewPlaybackPreviewModeBinding((RelativeLayout) rootView, centerBarPhotoBtn,
                    centerBarVideoBtn, centerBarVoiceBtn, leftBarAdjustResolutionBtn,
                    leftBarBrowsePhotoBtn, leftBarCycSaveVideo, leftBarProjectionBtn,
                    leftBarSwitchCameraBtn, previewModeCenterBar, previewModeLeftBar,
                    previewModeStatusBar, statusBarProjectionFlag, statusBarRecordFlag);
        }
        // getResourceName turns the stored numeric id into its "package:id/entry" name, so the
        // exception text names the id that is missing instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
