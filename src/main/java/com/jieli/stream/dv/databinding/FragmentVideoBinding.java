/*
 * Binds the views of the fragment_video layout to typed fields so callers avoid repeated id
 * lookups. The inflate overloads build the layout tree and hand its root to bind. bind resolves
 * twenty child ids in a fixed order and either builds an instance holding every view or throws,
 * naming the first id it could not find. Instances never change: each field is final and set once
 * by the private constructor, which only bind calls.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;

public final class FragmentVideoBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed through getRoot; bind casts it to
   * LinearLayout, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton adjustRtsResolution;

  @NonNull
  public final ImageButton cycSaveVideo;

  @NonNull
  public final TextView deviceFile;

  @NonNull
  public final RelativeLayout deviceMsgLayout;

  @NonNull
  public final TableLayout hudView;

  @NonNull
  public final ImageButton projectionControl;

  @NonNull
  public final ImageView projectionFlag;

  @NonNull
  public final ImageButton recordControl;

  @NonNull
  public final ImageView recordFlag;

  @NonNull
  public final ImageButton rtsFullscreen;

  @NonNull
  public final ProgressBar rtsLoading;

  @NonNull
  public final ImageButton rtsPlay;

  @NonNull
  public final ImageView switchCameraBtn;

  @NonNull
  public final ImageButton takePhotoControl;

  @NonNull
  public final RecyclerView videoDeviceMedia;

  @NonNull
  public final LinearLayout videoDeviceMediaLayout;

  @NonNull
  public final TextView videoDeviceName;

  @NonNull
  public final TextView videoTopTv;

  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final ImageButton voiceControl;

  /**
   * Private so that instances only come out of bind, after each argument has been checked
   * non-null. The parameter order must match the call at the end of bind, because neighbouring
   * parameters such as the ImageButtons share a type and a swapped argument would still compile.
   */
  private FragmentVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton adjustRtsResolution, @NonNull ImageButton cycSaveVideo,
      @NonNull TextView deviceFile, @NonNull RelativeLayout deviceMsgLayout,
      @NonNull TableLayout hudView, @NonNull ImageButton projectionControl,
      @NonNull ImageView projectionFlag, @NonNull ImageButton recordControl,
      @NonNull ImageView recordFlag, @NonNull ImageButton rtsFullscreen,
      @NonNull ProgressBar rtsLoading, @NonNull ImageButton rtsPlay,
      @NonNull ImageView switchCameraBtn, @NonNull ImageButton takePhotoControl,
      @NonNull RecyclerView videoDeviceMedia, @NonNull LinearLayout videoDeviceMediaLayout,
      @NonNull TextView videoDeviceName, @NonNull TextView videoTopTv,
      @NonNull IjkVideoView videoView, @NonNull ImageButton voiceControl) {
    this.rootView = rootView;
    this.adjustRtsResolution = adjustRtsResolution;
    this.cycSaveVideo = cycSaveVideo;
    this.deviceFile = deviceFile;
    this.deviceMsgLayout = deviceMsgLayout;
    this.hudView = hudView;
    this.projectionControl = projectionControl;
    this.projectionFlag = projectionFlag;
    this.recordControl = recordControl;
    this.recordFlag = recordFlag;
    this.rtsFullscreen = rtsFullscreen;
    this.rtsLoading = rtsLoading;
    this.rtsPlay = rtsPlay;
    this.switchCameraBtn = switchCameraBtn;
    this.takePhotoControl = takePhotoControl;
    this.videoDeviceMedia = videoDeviceMedia;
    this.videoDeviceMediaLayout = videoDeviceMediaLayout;
    this.videoDeviceName = videoDeviceName;
    this.videoTopTv = videoTopTv;
    this.videoView = videoView;
    this.voiceControl = voiceControl;
  }

  /**
   * Returns the same view passed to bind, so after inflate with attachToParent true it is the
   * added child, not the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent; the root's layout_ attributes such as width and height are then not
   * turned into layout params at inflation.
   */
  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true the inflater returns the parent
    // rather than the new tree, and bind needs the layout's own root; passing the parent still
    // lets it build layout params from the root's attributes.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    // Attaching is done by hand after inflation; a null parent combined with attachToParent true
    // throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // The labeled block is left by break at the first null lookup, with id still holding that
    // lookup's resource id; reaching the return means all twenty views were found. Example: if
    // adjust_rts_resolution resolves but cyc_save_video does not, id equals R.id.cyc_save_video
    // when control leaves the block.
    missingId: {
      id = R.id.adjust_rts_resolution;
      // findChildViewById is generic, so this assignment casts the found view to ImageButton; a
      // view of another type under this id raises ClassCastException instead of the missing-view
      // exception below.
      ImageButton adjustRtsResolution = ViewBindings.findChildViewById(rootView, id);
      if (adjustRtsResolution == null) {
        break missingId;
      }

      id = R.id.cyc_save_video;
      ImageButton cycSaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (cycSaveVideo == null) {
        break missingId;
      }

      id = R.id.device_file;
      TextView deviceFile = ViewBindings.findChildViewById(rootView, id);
      if (deviceFile == null) {
        break missingId;
      }

      id = R.id.device_msg_layout;
      RelativeLayout deviceMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceMsgLayout == null) {
        break missingId;
      }

      id = R.id.hud_view;
      TableLayout hudView = ViewBindings.findChildViewById(rootView, id);
      if (hudView == null) {
        break missingId;
      }

      id = R.id.projection_control;
      ImageButton projectionControl = ViewBindings.findChildViewById(rootView, id);
      if (projectionControl == null) {
        break missingId;
      }

      id = R.id.projection_flag;
      ImageView projectionFlag = ViewBindings.findChildViewById(rootView, id);
      if (projectionFlag == null) {
        break missingId;
      }

      id = R.id.record_control;
      ImageButton recordControl = ViewBindings.findChildViewById(rootView, id);
      if (recordControl == null) {
        break missingId;
      }

      id = R.id.record_flag;
      ImageView recordFlag = ViewBindings.findChildViewById(rootView, id);
      if (recordFlag == null) {
        break missingId;
      }

      id = R.id.rts_fullscreen;
      ImageButton rtsFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (rtsFullscreen == null) {
        break missingId;
      }

      id = R.id.rts_loading;
      ProgressBar rtsLoading = ViewBindings.findChildViewById(rootView, id);
      if (rtsLoading == null) {
        break missingId;
      }

      id = R.id.rts_play;
      ImageButton rtsPlay = ViewBindings.findChildViewById(rootView, id);
      if (rtsPlay == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn;
      ImageView switchCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtn == null) {
        break missingId;
      }

      id = R.id.take_photo_control;
      ImageButton takePhotoControl = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoControl == null) {
        break missingId;
      }

      id = R.id.video_device_media;
      RecyclerView videoDeviceMedia = ViewBindings.findChildViewById(rootView, id);
      if (videoDeviceMedia == null) {
        break missingId;
      }

      id = R.id.video_device_media_layout;
      LinearLayout videoDeviceMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoDeviceMediaLayout == null) {
        break missingId;
      }

      id = R.id.video_device_name;
      TextView videoDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (videoDeviceName == null) {
        break missingId;
      }

      id = R.id.video_top_tv;
      TextView videoTopTv = ViewBindings.findChildViewById(rootView, id);
      if (videoTopTv == null) {
        break missingId;
      }

      id = R.id.video_view;
      IjkVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.voice_control;
      ImageButton voiceControl = ViewBindings.findChildViewById(rootView, id);
      if (voiceControl == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other view type fails
      // here with ClassCastException even when every child id exists.
      return new FragmentVideoBinding((LinearLayout) rootView, adjustRtsResolution, cycSaveVideo,
          deviceFile, deviceMsgLayout, hudView, projectionControl, projectionFlag, recordControl,
          recordFlag, rtsFullscreen, rtsLoading, rtsPlay, switchCameraBtn, takePhotoControl,
          videoDeviceMedia, videoDeviceMediaLayout, videoDeviceName, videoTopTv, videoView,
          voiceControl);
    }
    // Runs only after a break, turning the numeric id left by the failed lookup into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying that name, so the failure points at the absent
    // layout id rather than at some later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
