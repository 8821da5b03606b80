/*
 * Binds the activity_gp_play_back layout to fifteen typed child fields under a ConstraintLayout
 * root, covering a GL surface, a seek bar, a loading animation, pagers and text fields. Both
 * inflate overloads inflate the layout, optionally add it to a parent, and return bind's result.
 * bind finds each child by id in a fixed order and builds the binding only when all fifteen are
 * present. The first missing view ends the search with a NullPointerException naming its resource.
 * The fields are final, so the binding always points at the views of that one inflation.
 */
package tortenia.com.GPCamDemo.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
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
import com.hjq.shape.view.ShapeImageView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.PhotoViewPagerRecyclerView;

public final class ActivityGpPlayBackBinding implements ViewBinding {
  /**
   * Top view of the layout. It is private and returned by getRoot, while the children are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ShapeImageView ivPlayStatus;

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

  @NonNull
  public final PhotoViewPagerRecyclerView rcyImagePager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GLSurfaceView surfaceView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvProgressTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Private, so instances are made only by bind, after each of the fifteen lookups has returned
   * non-null.
   */
  private ActivityGpPlayBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomBar, @NonNull FrameLayout flVideo,
      @NonNull ShapeImageView ivPlayStatus, @NonNull ImageView ivSwitchFull,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llDownload,
      @NonNull LottieAnimationView loadingView, @NonNull SeekBar playSeekBar,
      @NonNull PhotoViewPagerRecyclerView rcyImagePager, @NonNull RecyclerView recyclerView,
      @NonNull GLSurfaceView surfaceView, @NonNull TitleBar titleBar, @NonNull TextView tvDownload,
      @NonNull TextView tvProgressTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clBottomBar = clBottomBar;
    this.flVideo = flVideo;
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

  @NonNull
  public static ActivityGpPlayBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot resolve the root's layout_ attributes, so the
    // caller's container decides the sizing when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpPlayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not delegated to the inflater; the view is added below so that the returned
    // object is always the layout root.
    View root = inflater.inflate(R.layout.activity_gp_play_back, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpPlayBackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A lookup that comes back null breaks out of this block with id still set to it; returning
    // from inside means the code after the block runs only on failure. Example: with clBottomBar
    // through playSeekBar found but rcyImagePager absent, nine lookups run and the message names
    // id/rcyImagePager. The remaining ids are never looked up.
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

      id = R.id.ivPlayStatus;
      // The declared type of each local fixes the class the found view must have, here the shape
      // image widget and below the animation and pager widgets.
      ShapeImageView ivPlayStatus = ViewBindings.findChildViewById(rootView, id);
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
      PhotoViewPagerRecyclerView rcyImagePager = ViewBindings.findChildViewById(rootView, id);
      if (rcyImagePager == null) {
        break missingId;
      }

      // This id is also looked up by the photo-list binding, but each binding searches only within
      // its own root, so the two lookups do not interfere.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast requires the root given to bind to be a ConstraintLayout; any other root throws
      // ClassCastException rather than the missing-view error.
      return new ActivityGpPlayBackBinding((ConstraintLayout) rootView, clBottomBar, flVideo,
          ivPlayStatus, ivSwitchFull, llDelete, llDownload, loadingView, playSeekBar,
          rcyImagePager, recyclerView, surfaceView, titleBar, tvDownload, tvProgressTime,
          tvTotalTime);
    }
    // Resolves the failed id to its full package:id/entry name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
