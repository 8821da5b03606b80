/*
 * Holds direct references to the views of the stream-play layout, so callers reach them without
 * repeated lookups. Both inflate overloads turn R.layout.activity_gp_stream_play into a view tree
 * and pass it to bind. bind looks up each required child by ID, stops at the first one that is
 * absent and throws, and otherwise hands all of them to the private constructor. Every field is
 * final and set once, so an instance always reflects the single tree it was built from, and
 * getRoot returns that tree's LinearLayout root.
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

public final class ActivityGpStreamPlayBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, whose return type narrows ViewBinding's
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btFull;

  @NonNull
  public final ConstraintLayout clBottomTab;

  @NonNull
  public final ConstraintLayout clMenuLand;

  @NonNull
  public final ConstraintLayout clSurfaceViewParent;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivAudioLand;

  @NonNull
  public final ImageView ivBatteryStatus;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivCameraSwitchLand;

  @NonNull
  public final ImageView ivModePic;

  @NonNull
  public final ImageView ivModePicLand;

  @NonNull
  public final ImageView ivModeVideo;

  @NonNull
  public final ImageView ivModeVideoLand;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; llDevLine is
   * typed the same way.
   */
  @NonNull
  public final View ivRecordDots;

  @NonNull
  public final LinearLayout llDevFile;

  @NonNull
  public final LinearLayout llDevFile2;

  @NonNull
  public final View llDevLine;

  @NonNull
  public final LinearLayout llDevSetting;

  @NonNull
  public final ShapeLinearLayout llRecordStatus;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final GLSurfaceView surfaceView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCurrentMode;

  @NonNull
  public final TextView tvFileName1;

  @NonNull
  public final TextView tvFileName2;

  @NonNull
  public final ShapeTextView tvLocation;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final ShapeTextView tvSDStatus;

  /**
   * Private, so instances come only from bind. Several parameters share a type (ImageView,
   * ConstraintLayout, TextView), so a swapped argument in the call from bind would still compile
   * but wire the wrong view to a field; the order here and there must match.
   */
  private ActivityGpStreamPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btFull,
      @NonNull ConstraintLayout clBottomTab, @NonNull ConstraintLayout clMenuLand,
      @NonNull ConstraintLayout clSurfaceViewParent, @NonNull ImageView ivAudio,
      @NonNull ImageView ivAudioLand, @NonNull ImageView ivBatteryStatus,
      @NonNull ImageView ivCameraSwitch, @NonNull ImageView ivCameraSwitchLand,
      @NonNull ImageView ivModePic, @NonNull ImageView ivModePicLand,
      @NonNull ImageView ivModeVideo, @NonNull ImageView ivModeVideoLand,
      @NonNull View ivRecordDots, @NonNull LinearLayout llDevFile,
      @NonNull LinearLayout llDevFile2, @NonNull View llDevLine,
      @NonNull LinearLayout llDevSetting, @NonNull ShapeLinearLayout llRecordStatus,
      @NonNull LottieAnimationView loadingView, @NonNull GLSurfaceView surfaceView,
      @NonNull TitleBar titleBar, @NonNull TextView tvCurrentMode, @NonNull TextView tvFileName1,
      @NonNull TextView tvFileName2, @NonNull ShapeTextView tvLocation,
      @NonNull TextView tvRecordTime, @NonNull ShapeTextView tvSDStatus) {
    this.rootView = rootView;
    this.btFull = btFull;
    this.clBottomTab = clBottomTab;
    this.clMenuLand = clMenuLand;
    this.clSurfaceViewParent = clSurfaceViewParent;
    this.ivAudio = ivAudio;
    this.ivAudioLand = ivAudioLand;
    this.ivBatteryStatus = ivBatteryStatus;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivCameraSwitchLand = ivCameraSwitchLand;
    this.ivModePic = ivModePic;
    this.ivModePicLand = ivModePicLand;
    this.ivModeVideo = ivModeVideo;
    this.ivModeVideoLand = ivModeVideoLand;
    this.ivRecordDots = ivRecordDots;
    this.llDevFile = llDevFile;
    this.llDevFile2 = llDevFile2;
    this.llDevLine = llDevLine;
    this.llDevSetting = llDevSetting;
    this.llRecordStatus = llRecordStatus;
    this.loadingView = loadingView;
    this.surfaceView = surfaceView;
    this.titleBar = titleBar;
    this.tvCurrentMode = tvCurrentMode;
    this.tvFileName1 = tvFileName1;
    this.tvFileName2 = tvFileName2;
    this.tvLocation = tvLocation;
    this.tvRecordTime = tvRecordTime;
    this.tvSDStatus = tvSDStatus;
  }

  /**
   * Returns the same LinearLayout that bind received and cast, not a copy or a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_* attributes have no parent to resolve against, and the
   * result is attached nowhere; the caller must add or set it as content.
   */
  @NonNull
  public static ActivityGpStreamPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpStreamPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attaching is done by hand below, because inflating with true would return the
    // parent instead of the layout root, and bind needs the root. When attachToParent is true,
    // parent must be non-null, since parent.addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_gp_stream_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the LinearLayout root of this layout; the cast in the final constructor
   * call throws ClassCastException for any other root type.
   */
  @NonNull
  public static ActivityGpStreamPlayBinding bind(@NonNull View rootView) {
    // Always holds the ID most recently looked up, so after a break it names exactly the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. The block
    // cannot finish normally, because its last statement returns.
    missingId: {
      id = R.id.btFull;
      // findChildViewById searches rootView's descendants for the ID and returns null when none
      // matches. The result is assigned to the declared local type, so a view of an incompatible
      // class under that ID throws ClassCastException rather than breaking.
      ImageView btFull = ViewBindings.findChildViewById(rootView, id);
      if (btFull == null) {
        break missingId;
      }

      id = R.id.clBottomTab;
      ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (clBottomTab == null) {
        break missingId;
      }

      id = R.id.clMenuLand;
      ConstraintLayout clMenuLand = ViewBindings.findChildViewById(rootView, id);
      if (clMenuLand == null) {
        break missingId;
      }

      id = R.id.clSurfaceViewParent;
      ConstraintLayout clSurfaceViewParent = ViewBindings.findChildViewById(rootView, id);
      if (clSurfaceViewParent == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss. If the layout lacked ivAudio, the
      // four views above would resolve, id would become R.id.ivAudio, and the exception would name
      // that ID even if later views were also absent.
      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivAudioLand;
      ImageView ivAudioLand = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioLand == null) {
        break missingId;
      }

      id = R.id.ivBatteryStatus;
      ImageView ivBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryStatus == null) {
        break missingId;
      }

      id = R.id.ivCameraSwitch;
      ImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.ivCameraSwitchLand;
      ImageView ivCameraSwitchLand = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitchLand == null) {
        break missingId;
      }

      id = R.id.ivModePic;
      ImageView ivModePic = ViewBindings.findChildViewById(rootView, id);
      if (ivModePic == null) {
        break missingId;
      }

      id = R.id.ivModePicLand;
      ImageView ivModePicLand = ViewBindings.findChildViewById(rootView, id);
      if (ivModePicLand == null) {
        break missingId;
      }

      id = R.id.ivModeVideo;
      ImageView ivModeVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivModeVideo == null) {
        break missingId;
      }

      id = R.id.ivModeVideoLand;
      ImageView ivModeVideoLand = ViewBindings.findChildViewById(rootView, id);
      if (ivModeVideoLand == null) {
        break missingId;
      }

      id = R.id.ivRecordDots;
      View ivRecordDots = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordDots == null) {
        break missingId;
      }

      id = R.id.llDevFile;
      LinearLayout llDevFile = ViewBindings.findChildViewById(rootView, id);
      if (llDevFile == null) {
        break missingId;
      }

      id = R.id.llDevFile2;
      LinearLayout llDevFile2 = ViewBindings.findChildViewById(rootView, id);
      if (llDevFile2 == null) {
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

      id = R.id.llRecordStatus;
      ShapeLinearLayout llRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordStatus == null) {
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

      id = R.id.tvFileName1;
      TextView tvFileName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName1 == null) {
        break missingId;
      }

      id = R.id.tvFileName2;
      TextView tvFileName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName2 == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      ShapeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      // Last of the 28 lookups; an absent tvSDStatus is reported only when every earlier ID was
      // found.
      id = R.id.tvSDStatus;
      ShapeTextView tvSDStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSDStatus == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null, which satisfies every @NonNull field.
      return new ActivityGpStreamPlayBinding((LinearLayout) rootView, btFull, clBottomTab,
          clMenuLand, clSurfaceViewParent, ivAudio, ivAudioLand, ivBatteryStatus, ivCameraSwitch,
          ivCameraSwitchLand, ivModePic, ivModePicLand, ivModeVideo, ivModeVideoLand, ivRecordDots,
          llDevFile, llDevFile2, llDevLine, llDevSetting, llRecordStatus, loadingView, surfaceView,
          titleBar, tvCurrentMode, tvFileName1, tvFileName2, tvLocation, tvRecordTime, tvSDStatus);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name, ending in id/ivAudio in the example above. This local String reuses
    // the label's name, which Java allows because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate or bind are not forced to catch it; no binding object
    // exists when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
