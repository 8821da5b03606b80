/*
 * Holds typed references to the views of the activity_stream_play_jieli layout. Both inflate
 * overloads build that layout and pass its root to bind. Bind looks up 19 required children by id,
 * throws a NullPointerException naming the first one it cannot find, and otherwise wraps them with
 * the LinearLayout root. Compared with ActivityStreamPlayBinding it lacks clCameraVideoPhoto,
 * ivVideoPhotoAction, tvPhotoMenu and tvRecordMenu and adds loadingView. It also declares
 * clDrivingVideoPhoto as ShapeConstraintLayout and textureView as IjkVideoView, so a shared field
 * name does not always mean a shared type.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;

import tortenia.com.GPCamDemo.R;

/**
 * Built only by bind through the private constructor; an instance never swaps its references,
 * which all belong to one inflated tree.
 */
public final class ActivityStreamPlayJieliBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ConstraintLayout clBottomTab;

  /**
   * Declared as ShapeConstraintLayout, while the other stream-play binding uses ConstraintLayout
   * under this name. The layout's clDrivingVideoPhoto view must match this type or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ShapeConstraintLayout clDrivingVideoPhoto;

  @NonNull
  public final ConstraintLayout clVideoRoot;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivModePic;

  @NonNull
  public final ImageView ivModeVideo;

  @NonNull
  public final LinearLayout llDevFile;

  @NonNull
  public final View llDevLine;

  @NonNull
  public final LinearLayout llDevSetting;

  @NonNull
  public final LinearLayout llRecordingStatus;

  /**
   * Only this binding has loadingView, a LottieAnimationView; it is as required as any other
   * field, so a layout without it cannot be bound.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * Named textureView but typed IjkVideoView, so the view with id textureView in this layout must
   * be an IjkVideoView, not the TextureView the other binding expects.
   */
  @NonNull
  public final IjkVideoView textureView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCurrentMode;

  @NonNull
  public final ShapeTextView tvSDStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewRecordDot;

  /**
   * Assigns the references unchanged and without checks; bind reaches it only once all 19 lookups
   * have returned a view.
   */
  private ActivityStreamPlayJieliBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFull,
      @NonNull ConstraintLayout clBottomTab,
      @NonNull ShapeConstraintLayout clDrivingVideoPhoto, @NonNull ConstraintLayout clVideoRoot,
      @NonNull ImageView ivAudio, @NonNull ImageView ivCameraSwitch,
      @NonNull ImageView ivModePic, @NonNull ImageView ivModeVideo, @NonNull LinearLayout llDevFile,
      @NonNull View llDevLine, @NonNull LinearLayout llDevSetting,
      @NonNull LinearLayout llRecordingStatus, @NonNull LottieAnimationView loadingView,
      @NonNull IjkVideoView textureView, @NonNull TitleBar titleBar, @NonNull TextView tvCurrentMode,
      @NonNull ShapeTextView tvSDStatus, @NonNull TextView tvTime, @NonNull View viewRecordDot) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.clBottomTab = clBottomTab;
    this.clDrivingVideoPhoto = clDrivingVideoPhoto;
    this.clVideoRoot = clVideoRoot;
    this.ivAudio = ivAudio;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivModePic = ivModePic;
    this.ivModeVideo = ivModeVideo;
    this.llDevFile = llDevFile;
    this.llDevLine = llDevLine;
    this.llDevSetting = llDevSetting;
    this.llRecordingStatus = llRecordingStatus;
    this.loadingView = loadingView;
    this.textureView = textureView;
    this.titleBar = titleBar;
    this.tvCurrentMode = tvCurrentMode;
    this.tvSDStatus = tvSDStatus;
    this.tvTime = tvTime;
    this.viewRecordDot = viewRecordDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamPlayJieliBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root's layout_ attributes go unresolved until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamPlayJieliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the new root, so the
    // root is added explicitly below. Giving parent here still lets the inflater build layout
    // parameters suited to that parent.
    View root = inflater.inflate(R.layout.activity_stream_play_jieli, parent, false);
    // Requires a non-null parent when attachToParent is true, as parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamPlayJieliBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The order of these lookups fixes which id the error names when more than one is missing.
      // With both loadingView and textureView absent, only loadingView is reported and textureView
      // is never checked.
      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.clBottomTab;
      ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (clBottomTab == null) {
        break missingId;
      }

      id = R.id.clDrivingVideoPhoto;
      ShapeConstraintLayout clDrivingVideoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clDrivingVideoPhoto == null) {
        break missingId;
      }

      id = R.id.clVideoRoot;
      ConstraintLayout clVideoRoot = ViewBindings.findChildViewById(rootView, id);
      if (clVideoRoot == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivCameraSwitch;
      ImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.ivModePic;
      ImageView ivModePic = ViewBindings.findChildViewById(rootView, id);
      if (ivModePic == null) {
        break missingId;
      }

      id = R.id.ivModeVideo;
      ImageView ivModeVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivModeVideo == null) {
        break missingId;
      }

      id = R.id.llDevFile;
      LinearLayout llDevFile = ViewBindings.findChildViewById(rootView, id);
      if (llDevFile == null) {
        break missingId;
      }

      id = R.id.llDevLine;
      View llDevLine = ViewBindings.findChildViewById(rootView, id);
      if (llDevLine == null) {
        break missingId;
      }

      id = R.id.llDevSetting;
      LinearLayout llDevSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDevSetting == null) {
        break missingId;
      }

      id = R.id.ll_recording_status;
      LinearLayout llRecordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingStatus == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.textureView;
      IjkVideoView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentMode;
      TextView tvCurrentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMode == null) {
        break missingId;
      }

      id = R.id.tvSDStatus;
      ShapeTextView tvSDStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSDStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewRecordDot;
      View viewRecordDot = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordDot == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup has succeeded, so a tree whose root
      // is another type passes all null checks and then throws ClassCastException here.
      return new ActivityStreamPlayJieliBinding((LinearLayout) rootView, btnFull, clBottomTab,
          clDrivingVideoPhoto, clVideoRoot, ivAudio, ivCameraSwitch, ivModePic, ivModeVideo,
          llDevFile, llDevLine, llDevSetting, llRecordingStatus, loadingView, textureView, titleBar,
          tvCurrentMode, tvSDStatus, tvTime, viewRecordDot);
    }
    // getResourceName renders the failed id as package:id/entry, so a missing loadingView gives a
    // message ending in :id/loadingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
