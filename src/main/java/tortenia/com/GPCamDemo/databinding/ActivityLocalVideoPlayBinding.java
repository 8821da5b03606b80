/*
 * Exposes the eleven child views of the activity_local_video_play layout as final, non-null
 * fields, including a TextureView, a SeekBar, a Lottie loading view and two TextViews. The inflate
 * overloads build the layout and then call bind. bind looks up each id in a fixed sequence and
 * creates the instance through the private constructor only after all eleven are found. Missing
 * views stop bind with a NullPointerException carrying the resource name, so callers never receive
 * a partly bound object.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

/**
 * Instances are created only inside bind, since the constructor is private.
 */
public final class ActivityLocalVideoPlayBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot for setContentView or for adding to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView ivPlayNext;

  @NonNull
  public final ImageView ivPlayPre;

  @NonNull
  public final ImageView ivPlayStatus;

  @NonNull
  public final ImageView ivSwitchFull;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final SeekBar playSeekBar;

  /**
   * A TextureView, so its drawing surface is obtained from a SurfaceTexture rather than a
   * SurfaceHolder.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvProgressTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Copies twelve references, the root and eleven children, into final fields; bind guarantees
   * each is non-null.
   */
  private ActivityLocalVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flVideo, @NonNull ImageView ivPlayNext, @NonNull ImageView ivPlayPre,
      @NonNull ImageView ivPlayStatus, @NonNull ImageView ivSwitchFull,
      @NonNull LottieAnimationView loadingView, @NonNull SeekBar playSeekBar,
      @NonNull TextureView surfaceView, @NonNull TitleBar titleBar,
      @NonNull TextView tvProgressTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.flVideo = flVideo;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivPlayStatus = ivPlayStatus;
    this.ivSwitchFull = ivSwitchFull;
    this.loadingView = loadingView;
    this.playSeekBar = playSeekBar;
    this.surfaceView = surfaceView;
    this.titleBar = titleBar;
    this.tvProgressTime = tvProgressTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout without a parent and leaves it detached, so the root's layout_ attributes
   * get no parent params.
   */
  @NonNull
  public static ActivityLocalVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false regardless of attachToParent, so the inflater always returns the layout root
    // and only uses parent to make layout params.
    View root = inflater.inflate(R.layout.activity_local_video_play, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before bind runs, so a bind failure leaves the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLocalVideoPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block; only a run through all eleven lookups reaches
    // the constructor call.
    missingId: {
      id = R.id.flVideo;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.ivPlayNext;
      ImageView ivPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayNext == null) {
        break missingId;
      }

      id = R.id.ivPlayPre;
      ImageView ivPlayPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPre == null) {
        break missingId;
      }

      id = R.id.ivPlayStatus;
      ImageView ivPlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus == null) {
        break missingId;
      }

      id = R.id.ivSwitchFull;
      ImageView ivSwitchFull = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchFull == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The typed assignment means a view with this id that is not a LottieAnimationView throws
      // ClassCastException.
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playSeekBar;
      SeekBar playSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvProgressTime;
      TextView tvProgressTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout for this cast to succeed.
      return new ActivityLocalVideoPlayBinding((ConstraintLayout) rootView, flVideo, ivPlayNext,
          ivPlayPre, ivPlayStatus, ivSwitchFull, loadingView, playSeekBar, surfaceView, titleBar,
          tvProgressTime, tvTotalTime);
    }
    // Built from the id of the lookup that failed. A layout missing both loadingView and
    // tvTotalTime reports loadingView, because it is checked sixth and tvTotalTime eleventh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
