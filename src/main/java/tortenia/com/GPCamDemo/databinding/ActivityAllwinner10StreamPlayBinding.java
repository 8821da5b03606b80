/*
 * Binds the views of the activity_allwinner_10_stream_play layout to typed final fields so callers
 * can reach them without repeated findViewById calls. Either inflate overload builds the view tree
 * and hands it to bind, which can also be called on its own with a root that is already inflated.
 * bind looks up each of the 21 required children by id and calls the private constructor only
 * after all of them are found. If any child is absent, no binding is created and a
 * NullPointerException naming the missing resource is thrown, so every public field is non-null
 * once an instance exists.
 */
package tortenia.com.GPCamDemo.databinding;

import android.opengl.GLSurfaceView;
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
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Each public field holds the child whose id matches the field name, except btnFull and
 * llRecordingStatus, which come from btn_full and ll_recording_status; all fields are final and
 * set once by the constructor.
 */
public final class ActivityAllwinner10StreamPlayBinding implements ViewBinding {
  /**
   * Held as LinearLayout because bind casts the root to that type, and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ConstraintLayout clBottomTab;

  @NonNull
  public final ConstraintLayout clDrivingVideoPhoto;

  @NonNull
  public final ConstraintLayout clVideoRoot;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivFreezeOverlay;

  @NonNull
  public final ImageView ivModePic;

  @NonNull
  public final ImageView ivModeVideo;

  @NonNull
  public final LinearLayout llDevFile;

  /**
   * Declared as a plain View, as are viewRecordDot and viewRecordLock, so bind accepts any view
   * class carrying these ids.
   */
  @NonNull
  public final View llDevLine;

  @NonNull
  public final LinearLayout llDevSetting;

  @NonNull
  public final ShapeLinearLayout llRecordingStatus;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final GLSurfaceView surfaceView;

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

  @NonNull
  public final View viewRecordLock;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself does no checks.
   */
  private ActivityAllwinner10StreamPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFull,
      @NonNull ConstraintLayout clBottomTab, @NonNull ConstraintLayout clDrivingVideoPhoto,
      @NonNull ConstraintLayout clVideoRoot, @NonNull ImageView ivAudio,
      @NonNull ImageView ivCameraSwitch, @NonNull ImageView ivFreezeOverlay,
      @NonNull ImageView ivModePic, @NonNull ImageView ivModeVideo, @NonNull LinearLayout llDevFile,
      @NonNull View llDevLine, @NonNull LinearLayout llDevSetting,
      @NonNull ShapeLinearLayout llRecordingStatus, @NonNull LottieAnimationView loadingView,
      @NonNull GLSurfaceView surfaceView, @NonNull TitleBar titleBar,
      @NonNull TextView tvCurrentMode, @NonNull ShapeTextView tvSDStatus, @NonNull TextView tvTime,
      @NonNull View viewRecordDot, @NonNull View viewRecordLock) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.clBottomTab = clBottomTab;
    this.clDrivingVideoPhoto = clDrivingVideoPhoto;
    this.clVideoRoot = clVideoRoot;
    this.ivAudio = ivAudio;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivFreezeOverlay = ivFreezeOverlay;
    this.ivModePic = ivModePic;
    this.ivModeVideo = ivModeVideo;
    this.llDevFile = llDevFile;
    this.llDevLine = llDevLine;
    this.llDevSetting = llDevSetting;
    this.llRecordingStatus = llRecordingStatus;
    this.loadingView = loadingView;
    this.surfaceView = surfaceView;
    this.titleBar = titleBar;
    this.tvCurrentMode = tvCurrentMode;
    this.tvSDStatus = tvSDStatus;
    this.tvTime = tvTime;
    this.viewRecordDot = viewRecordDot;
    this.viewRecordLock = viewRecordLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same root view that bind received, and it is the one view to attach to the
    // window or a parent.
    return rootView;
  }

  @NonNull
  public static ActivityAllwinner10StreamPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the XML root are not resolved
    // against any container, and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllwinner10StreamPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build the root's layout
    // parameters but returns the layout root itself rather than parent, so bind always gets the
    // right view; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_allwinner_10_stream_play, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllwinner10StreamPlayBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    // Each break skips the return and lands on the throw below. Lookups run in the listed order,
    // so only the first absent view is reported; for example, with both tvTime and viewRecordDot
    // missing, the message names tvTime.
    missingId: {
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
      ConstraintLayout clDrivingVideoPhoto = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ivFreezeOverlay;
      ImageView ivFreezeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivFreezeOverlay == null) {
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
      ShapeLinearLayout llRecordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingStatus == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      // The typed local carries an implicit cast, so a view of another class under id surfaceView
      // fails here with ClassCastException.
      GLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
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

      id = R.id.viewRecordLock;
      View viewRecordLock = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordLock == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityAllwinner10StreamPlayBinding((LinearLayout) rootView, btnFull,
          clBottomTab, clDrivingVideoPhoto, clVideoRoot, ivAudio, ivCameraSwitch, ivFreezeOverlay,
          ivModePic, ivModeVideo, llDevFile, llDevLine, llDevSetting, llRecordingStatus, loadingView,
          surfaceView, titleBar, tvCurrentMode, tvSDStatus, tvTime, viewRecordDot, viewRecordLock);
    }
    // getResourceName expands the numeric id into its package:type/entry form, so the message
    // names the layout element to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never receive a partly bound object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
