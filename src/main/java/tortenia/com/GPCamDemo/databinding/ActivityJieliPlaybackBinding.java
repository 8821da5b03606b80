/*
 * Gives typed, non-null access to the seventeen child views of the activity_jieli_playback layout,
 * among them a Lottie animation view, a SeekBar and a PhotoViewPagerRecyclerView. Either inflate
 * overload builds the layout and hands its root to bind. bind resolves every id in a fixed order
 * and either returns a fully populated instance through the private constructor or throws on the
 * first absent view. Because of that path, code holding an instance never needs to null-check a
 * field.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.PhotoViewPagerRecyclerView;

/**
 * Cannot be constructed directly; bind is the single place that creates instances, whether called
 * on its own or through inflate.
 */
public final class ActivityJieliPlaybackBinding implements ViewBinding {
  /**
   * Private root of the bound tree; getRoot returns it as the view to hand to setContentView or to
   * add to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomBar;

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
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final SeekBar playSeekBar;

  /**
   * Typed as PhotoViewPagerRecyclerView, so the view carrying this id in the layout must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final PhotoViewPagerRecyclerView rcyImagePager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvProgressTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Pure assignment of eighteen references, the root plus seventeen children. All validation
   * happens in bind before this runs.
   */
  private ActivityJieliPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomBar, @NonNull FrameLayout flVideo,
      @NonNull ImageView ivPlayNext, @NonNull ImageView ivPlayPre, @NonNull ImageView ivPlayStatus,
      @NonNull ImageView ivSwitchFull, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llDownload, @NonNull LottieAnimationView loadingView,
      @NonNull SeekBar playSeekBar, @NonNull PhotoViewPagerRecyclerView rcyImagePager,
      @NonNull RecyclerView recyclerView, @NonNull TextureView surfaceView,
      @NonNull TitleBar titleBar, @NonNull TextView tvDownload,
      @NonNull TextView tvProgressTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clBottomBar = clBottomBar;
    this.flVideo = flVideo;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivPlayStatus = ivPlayStatus;
    this.ivSwitchFull = ivSwitchFull;
    this.llDelete = llDelete;
    this.llDownload = llDownload;
    this.loadingView = loadingView;
    this.playSeekBar = playSeekBar;
    this.rcyImagePager = rcyImagePager;
    this.recyclerView = recyclerView;
    this.surfaceView = surfaceView;
    this.titleBar = titleBar;
    this.tvDownload = tvDownload;
    this.tvProgressTime = tvProgressTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent; the caller is responsible for placing the returned root.
   */
  @NonNull
  public static ActivityJieliPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJieliPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is always the layout root. When a parent
    // is given, it only supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.activity_jieli_playback, parent, false);
    // Attaching requires a non-null parent; a null parent with attachToParent true fails on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a lookup failure still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityJieliPlaybackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block exits early on the first missing view; the constructor call at its end is
    // reached only when all seventeen lookups succeeded.
    missingId: {
      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (clBottomBar == null) {
        break missingId;
      }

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

      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llDownload;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Assigning to LottieAnimationView enforces the class, so a view with this id of another
      // type throws ClassCastException instead of breaking out.
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playSeekBar;
      SeekBar playSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekBar == null) {
        break missingId;
      }

      id = R.id.rcyImagePager;
      // Same rule for the custom pager class: the id must belong to a PhotoViewPagerRecyclerView.
      PhotoViewPagerRecyclerView rcyImagePager = ViewBindings.findChildViewById(rootView, id);
      if (rcyImagePager == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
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

      // Casts the root, so bind accepts only a ConstraintLayout root; any other root type throws
      // ClassCastException.
      return new ActivityJieliPlaybackBinding((ConstraintLayout) rootView, clBottomBar, flVideo,
          ivPlayNext, ivPlayPre, ivPlayStatus, ivSwitchFull, llDelete, llDownload, loadingView,
          playSeekBar, rcyImagePager, recyclerView, surfaceView, titleBar, tvDownload,
          tvProgressTime, tvTotalTime);
    }
    // id still holds the value of the lookup that broke out. For example, a layout lacking
    // playSeekBar reports that name even if tvTotalTime is also missing, because playSeekBar is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
