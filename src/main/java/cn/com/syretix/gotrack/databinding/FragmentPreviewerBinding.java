/*
 * Wraps the view tree of the fragment_previewer layout and keeps direct references to twenty-seven
 * of its descendant views, so callers can reach them as fields instead of looking each one up by
 * id. Either inflate overload builds the tree from the layout resource and passes its root to
 * bind. bind looks up every required id in a fixed order and then either constructs the binding or
 * throws, naming the first id it could not find. Every field is final and is set once by the
 * private constructor, so a binding never changes which views it refers to after it is built.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

import tv.danmaku.ijk.media.widget.IjkVideoView;

public final class FragmentPreviewerBinding implements ViewBinding {
  /**
   * Holds the exact root that bind received and is returned by getRoot. It is typed FrameLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This and each following public view field is non-null on any constructed binding. bind throws
   * before reaching the constructor whenever a lookup returns null, so no binding is ever built
   * with a missing view.
   */
  @NonNull
  public final TextView countdownTextView;

  @NonNull
  public final View flashView;

  @NonNull
  public final TableLayout hudView;

  @NonNull
  public final ImageButton previewActionPhoto;

  @NonNull
  public final ImageButton previewActionVideo;

  @NonNull
  public final ConstraintLayout previewActionView;

  @NonNull
  public final ImageButton previewQualityButton;

  @NonNull
  public final ImageButton previewResolutionButton;

  @NonNull
  public final ImageButton previewSelectPhoto;

  @NonNull
  public final ImageButton previewSelectVideo;

  @NonNull
  public final ImageButton previewSoundButton;

  @NonNull
  public final ImageView previewerBatteryImageView;

  @NonNull
  public final ImageButton previewerPhotoBurstButton;

  @NonNull
  public final LinearLayout previewerPhotoControlPanel;

  @NonNull
  public final ImageButton previewerPhotoResolutionButton;

  @NonNull
  public final ImageButton previewerPhotoStretchButton;

  @NonNull
  public final ImageButton previewerPhotoTimelapseButton;

  @NonNull
  public final ImageButton previewerPhotoWbButton;

  @NonNull
  public final ProgressBar previewerProgressBar;

  @NonNull
  public final RelativeLayout previewerTopControlPanel;

  @NonNull
  public final LinearLayout previewerVideoControlPanel;

  @NonNull
  public final ImageButton previewerVideoResolutionButton;

  @NonNull
  public final ImageButton previewerVideoStretchButton;

  @NonNull
  public final ImageButton previewerVideoStretchSwitch;

  @NonNull
  public final ImageButton previewerVideoWbButton;

  @NonNull
  public final ImageView recordingImageView;

  /**
   * The view with id video_view must be an IjkVideoView or a subclass of it. bind assigns the
   * lookup result to this type, so a view of any other class fails with a ClassCastException
   * rather than being stored.
   */
  @NonNull
  public final IjkVideoView videoView;

  /**
   * Private, so the only way to get an instance is through bind, either directly or through
   * inflate. The parameter order must match bind's argument list position by position. Many
   * parameters share the ImageButton type, so swapping two of them would still compile but would
   * bind the wrong buttons.
   */
  private FragmentPreviewerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView countdownTextView, @NonNull View flashView, @NonNull TableLayout hudView,
      @NonNull ImageButton previewActionPhoto, @NonNull ImageButton previewActionVideo,
      @NonNull ConstraintLayout previewActionView, @NonNull ImageButton previewQualityButton,
      @NonNull ImageButton previewResolutionButton, @NonNull ImageButton previewSelectPhoto,
      @NonNull ImageButton previewSelectVideo, @NonNull ImageButton previewSoundButton,
      @NonNull ImageView previewerBatteryImageView, @NonNull ImageButton previewerPhotoBurstButton,
      @NonNull LinearLayout previewerPhotoControlPanel,
      @NonNull ImageButton previewerPhotoResolutionButton,
      @NonNull ImageButton previewerPhotoStretchButton,
      @NonNull ImageButton previewerPhotoTimelapseButton,
      @NonNull ImageButton previewerPhotoWbButton, @NonNull ProgressBar previewerProgressBar,
      @NonNull RelativeLayout previewerTopControlPanel,
      @NonNull LinearLayout previewerVideoControlPanel,
      @NonNull ImageButton previewerVideoResolutionButton,
      @NonNull ImageButton previewerVideoStretchButton,
      @NonNull ImageButton previewerVideoStretchSwitch,
      @NonNull ImageButton previewerVideoWbButton, @NonNull ImageView recordingImageView,
      @NonNull IjkVideoView videoView) {
    this.rootView = rootView;
    this.countdownTextView = countdownTextView;
    this.flashView = flashView;
    this.hudView = hudView;
    this.previewActionPhoto = previewActionPhoto;
    this.previewActionVideo = previewActionVideo;
    this.previewActionView = previewActionView;
    this.previewQualityButton = previewQualityButton;
    this.previewResolutionButton = previewResolutionButton;
    this.previewSelectPhoto = previewSelectPhoto;
    this.previewSelectVideo = previewSelectVideo;
    this.previewSoundButton = previewSoundButton;
    this.previewerBatteryImageView = previewerBatteryImageView;
    this.previewerPhotoBurstButton = previewerPhotoBurstButton;
    this.previewerPhotoControlPanel = previewerPhotoControlPanel;
    this.previewerPhotoResolutionButton = previewerPhotoResolutionButton;
    this.previewerPhotoStretchButton = previewerPhotoStretchButton;
    this.previewerPhotoTimelapseButton = previewerPhotoTimelapseButton;
    this.previewerPhotoWbButton = previewerPhotoWbButton;
    this.previewerProgressBar = previewerProgressBar;
    this.previewerTopControlPanel = previewerTopControlPanel;
    this.previewerVideoControlPanel = previewerVideoControlPanel;
    this.previewerVideoResolutionButton = previewerVideoResolutionButton;
    this.previewerVideoStretchButton = previewerVideoStretchButton;
    this.previewerVideoStretchSwitch = previewerVideoStretchSwitch;
    this.previewerVideoWbButton = previewerVideoWbButton;
    this.recordingImageView = recordingImageView;
    this.videoView = videoView;
  }

  /**
   * Returns the stored root rather than a copy, so any change made through it affects the same
   * tree that the fields point into.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached. LayoutInflater also ignores the layout params
   * declared on the XML root when it has no parent to build them from.
   */
  @NonNull
  public static FragmentPreviewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the layout's own root, and bind would then search the wrong view. Passing parent still
    // lets the inflater build layout params suited to that container.
    View root = inflater.inflate(R.layout.fragment_previewer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional attach. If a required view is missing, the root has already
    // been added to parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Also works on a tree that was inflated elsewhere. The root must be a FrameLayout, but that
   * cast is only checked after all twenty-seven lookups have succeeded.
   */
  @NonNull
  public static FragmentPreviewerBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // The block ends in a return, so it can only be left early through a break. The code after the
    // block therefore runs only when a view is missing.
    missingId: {
      // Lookups run in a fixed order, and `id` is overwritten before each one, so only the first
      // missing id is reported. For example, if flash_view and hud_view are both absent, the break
      // fires while `id` still holds flash_view, and the message names flash_view.
      id = R.id.countdown_text_view;
      // findChildViewById searches the views under rootView and returns null when none has the id.
      // The generic result is cast to the declared local type on assignment.
      TextView countdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextView == null) {
        break missingId;
      }

      id = R.id.flash_view;
      View flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.hud_view;
      TableLayout hudView = ViewBindings.findChildViewById(rootView, id);
      if (hudView == null) {
        break missingId;
      }

      id = R.id.preview_action_photo;
      ImageButton previewActionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (previewActionPhoto == null) {
        break missingId;
      }

      id = R.id.preview_action_video;
      ImageButton previewActionVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewActionVideo == null) {
        break missingId;
      }

      id = R.id.preview_action_view;
      ConstraintLayout previewActionView = ViewBindings.findChildViewById(rootView, id);
      if (previewActionView == null) {
        break missingId;
      }

      id = R.id.preview_quality_button;
      ImageButton previewQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (previewQualityButton == null) {
        break missingId;
      }

      id = R.id.preview_resolution_button;
      ImageButton previewResolutionButton = ViewBindings.findChildViewById(rootView, id);
      if (previewResolutionButton == null) {
        break missingId;
      }

      id = R.id.preview_select_photo;
      ImageButton previewSelectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (previewSelectPhoto == null) {
        break missingId;
      }

      id = R.id.preview_select_video;
      ImageButton previewSelectVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewSelectVideo == null) {
        break missingId;
      }

      id = R.id.preview_sound_button;
      ImageButton previewSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (previewSoundButton == null) {
        break missingId;
      }

      id = R.id.previewer_battery_image_view;
      ImageView previewerBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewerBatteryImageView == null) {
        break missingId;
      }

      id = R.id.previewer_photo_burst_button;
      ImageButton previewerPhotoBurstButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerPhotoBurstButton == null) {
        break missingId;
      }

      id = R.id.previewer_photo_control_panel;
      LinearLayout previewerPhotoControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (previewerPhotoControlPanel == null) {
        break missingId;
      }

      id = R.id.previewer_photo_resolution_button;
      ImageButton previewerPhotoResolutionButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerPhotoResolutionButton == null) {
        break missingId;
      }

      id = R.id.previewer_photo_stretch_button;
      ImageButton previewerPhotoStretchButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerPhotoStretchButton == null) {
        break missingId;
      }

      id = R.id.previewer_photo_timelapse_button;
      ImageButton previewerPhotoTimelapseButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerPhotoTimelapseButton == null) {
        break missingId;
      }

      id = R.id.previewer_photo_wb_button;
      ImageButton previewerPhotoWbButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerPhotoWbButton == null) {
        break missingId;
      }

      id = R.id.previewer_progress_bar;
      ProgressBar previewerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (previewerProgressBar == null) {
        break missingId;
      }

      id = R.id.previewer_top_control_panel;
      RelativeLayout previewerTopControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (previewerTopControlPanel == null) {
        break missingId;
      }

      id = R.id.previewer_video_control_panel;
      LinearLayout previewerVideoControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (previewerVideoControlPanel == null) {
        break missingId;
      }

      id = R.id.previewer_video_resolution_button;
      ImageButton previewerVideoResolutionButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerVideoResolutionButton == null) {
        break missingId;
      }

      id = R.id.previewer_video_stretch_button;
      ImageButton previewerVideoStretchButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerVideoStretchButton == null) {
        break missingId;
      }

      id = R.id.previewer_video_stretch_switch;
      ImageButton previewerVideoStretchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (previewerVideoStretchSwitch == null) {
        break missingId;
      }

      id = R.id.previewer_video_wb_button;
      ImageButton previewerVideoWbButton = ViewBindings.findChildViewById(rootView, id);
      if (previewerVideoWbButton == null) {
        break missingId;
      }

      id = R.id.recording_image_view;
      ImageView recordingImageView = ViewBindings.findChildViewById(rootView, id);
      if (recordingImageView == null) {
        break missingId;
      }

      id = R.id.video_view;
      // This is the last check. Once it passes, all twenty-seven locals are non-null and the
      // constructor can run.
      IjkVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The FrameLayout cast happens here, after every lookup has succeeded. A root of another
      // class with all children present therefore fails with a ClassCastException, not the
      // missing-view exception.
      return new FragmentPreviewerBinding((FrameLayout) rootView, countdownTextView, flashView,
          hudView, previewActionPhoto, previewActionVideo, previewActionView, previewQualityButton,
          previewResolutionButton, previewSelectPhoto, previewSelectVideo, previewSoundButton,
          previewerBatteryImageView, previewerPhotoBurstButton, previewerPhotoControlPanel,
          previewerPhotoResolutionButton, previewerPhotoStretchButton,
          previewerPhotoTimelapseButton, previewerPhotoWbButton, previewerProgressBar,
          previewerTopControlPanel, previewerVideoControlPanel, previewerVideoResolutionButton,
          previewerVideoStretchButton, previewerVideoStretchSwitch, previewerVideoWbButton,
          recordingImageView, videoView);
    }
    // Turns the numeric id into its full resource name in the form package:type/entry, so the
    // message identifies the view by name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws without returning anything, so a caller that catches this never receives a partially
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
