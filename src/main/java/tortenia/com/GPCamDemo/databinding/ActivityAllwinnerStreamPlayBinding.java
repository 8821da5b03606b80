/*
 * Turns the stream-play screen's inflated layout into one object of typed, non-null view
 * references, so callers reach each view through a field instead of searching by id. Callers start
 * with either inflate overload, which inflates the layout and passes its root to bind. bind looks
 * up each required view in a fixed order. It then either builds the binding through the private
 * constructor or throws, naming the first id it could not find. Every field is final and set once,
 * so a binding never changes after bind returns.
 */
package tortenia.com.GPCamDemo.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Instances exist only through bind, because the constructor is private. A binding therefore
 * always holds a non-null view for each field, or it was never created.
 */
public final class ActivityAllwinnerStreamPlayBinding implements ViewBinding {
  /**
   * Holds the layout's top view, returned by getRoot. It is typed LinearLayout because bind casts
   * the root to that class before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ConstraintLayout clBottomTab;

  @NonNull
  public final ConstraintLayout clCameraVideoPhoto;

  @NonNull
  public final ShapeConstraintLayout clDrivingVideoPhoto;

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

  /**
   * The lookup assigns the found view to this custom class, so the layout must declare this id
   * with that class or a subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final tortenia.com.view.PressAlphaImageView ivVideoPhotoAction;

  @NonNull
  public final LinearLayout llDevFile;

  /**
   * Typed as a plain View, so only View methods are reachable here without a cast, whatever class
   * the layout actually uses for this id.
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
  public final ShapeTextView tvPhotoMenu;

  @NonNull
  public final ShapeTextView tvRecordMenu;

  @NonNull
  public final ShapeTextView tvSDStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextClock tvTimeClock;

  @NonNull
  public final View viewRecordDot;

  @NonNull
  public final View viewRecordLock;

  /**
   * Takes already-found views and only stores them, with no lookups or checks. bind must verify
   * every argument before calling it.
   */
  private ActivityAllwinnerStreamPlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnFull, @NonNull ConstraintLayout clBottomTab,
      @NonNull ConstraintLayout clCameraVideoPhoto,
      @NonNull ShapeConstraintLayout clDrivingVideoPhoto, @NonNull ConstraintLayout clVideoRoot,
      @NonNull ImageView ivAudio, @NonNull ImageView ivCameraSwitch,
      @NonNull ImageView ivFreezeOverlay, @NonNull ImageView ivModePic,
      @NonNull ImageView ivModeVideo,
      @NonNull tortenia.com.view.PressAlphaImageView ivVideoPhotoAction,
      @NonNull LinearLayout llDevFile, @NonNull View llDevLine, @NonNull LinearLayout llDevSetting,
      @NonNull ShapeLinearLayout llRecordingStatus, @NonNull LottieAnimationView loadingView,
      @NonNull GLSurfaceView surfaceView, @NonNull TitleBar titleBar,
      @NonNull TextView tvCurrentMode, @NonNull ShapeTextView tvPhotoMenu,
      @NonNull ShapeTextView tvRecordMenu, @NonNull ShapeTextView tvSDStatus,
      @NonNull TextView tvTime, @NonNull TextClock tvTimeClock, @NonNull View viewRecordDot,
      @NonNull View viewRecordLock) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.clBottomTab = clBottomTab;
    this.clCameraVideoPhoto = clCameraVideoPhoto;
    this.clDrivingVideoPhoto = clDrivingVideoPhoto;
    this.clVideoRoot = clVideoRoot;
    this.ivAudio = ivAudio;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivFreezeOverlay = ivFreezeOverlay;
    this.ivModePic = ivModePic;
    this.ivModeVideo = ivModeVideo;
    this.ivVideoPhotoAction = ivVideoPhotoAction;
    this.llDevFile = llDevFile;
    this.llDevLine = llDevLine;
    this.llDevSetting = llDevSetting;
    this.llRecordingStatus = llRecordingStatus;
    this.loadingView = loadingView;
    this.surfaceView = surfaceView;
    this.titleBar = titleBar;
    this.tvCurrentMode = tvCurrentMode;
    this.tvPhotoMenu = tvPhotoMenu;
    this.tvRecordMenu = tvRecordMenu;
    this.tvSDStatus = tvSDStatus;
    this.tvTime = tvTime;
    this.tvTimeClock = tvTimeClock;
    this.viewRecordDot = viewRecordDot;
    this.viewRecordLock = viewRecordLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container. It is suited to a
   * view that the caller sets as the whole screen content.
   */
  @NonNull
  public static ActivityAllwinnerStreamPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, lets the inflater build layout parameters for the root even when
   * attachToParent is false.
   */
  @NonNull
  public static ActivityAllwinnerStreamPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when the caller asks for it, so the root is added in the
    // next step by an explicit addView call. inflate therefore always returns the layout's own
    // root, never the parent.
    View root = inflater.inflate(R.layout.activity_allwinner_stream_play, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; inflate(inflater) never reaches
      // this line because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, such as a root inflated elsewhere.
   * Checks run top to bottom, so if both btn_full and tvTime are absent, the error names btn_full.
   */
  @NonNull
  public static ActivityAllwinnerStreamPlayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.btn_full;
      // findChildViewById returns a generic type, so a view found under this id but of another
      // class fails here with ClassCastException, not with the missing-view error.
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.clBottomTab;
      ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (clBottomTab == null) {
        break missingId;
      }

      id = R.id.clCameraVideoPhoto;
      ConstraintLayout clCameraVideoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clCameraVideoPhoto == null) {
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

      id = R.id.ivVideoPhotoAction;
      tortenia.com.view.PressAlphaImageView ivVideoPhotoAction = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPhotoAction == null) {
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

      id = R.id.tvPhotoMenu;
      ShapeTextView tvPhotoMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoMenu == null) {
        break missingId;
      }

      id = R.id.tvRecordMenu;
      ShapeTextView tvRecordMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMenu == null) {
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

      id = R.id.tvTimeClock;
      TextClock tvTimeClock = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeClock == null) {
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

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // LinearLayout surfaces as ClassCastException, never as a missing-view error.
      return new ActivityAllwinnerStreamPlayBinding((LinearLayout) rootView, btnFull, clBottomTab,
          clCameraVideoPhoto, clDrivingVideoPhoto, clVideoRoot, ivAudio, ivCameraSwitch,
          ivFreezeOverlay, ivModePic, ivModeVideo, ivVideoPhotoAction, llDevFile, llDevLine,
          llDevSetting, llRecordingStatus, loadingView, surfaceView, titleBar, tvCurrentMode,
          tvPhotoMenu, tvRecordMenu, tvSDStatus, tvTime, tvTimeClock, viewRecordDot, viewRecordLock);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName gives the
    // full name in the form package:id/entry, so a missing timer text yields "Missing required
    // view with ID: …:id/tvTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
