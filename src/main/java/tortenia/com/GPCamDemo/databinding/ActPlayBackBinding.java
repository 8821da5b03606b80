/*
 * Binds the views of the act_play_back layout to typed fields so callers can reach them without
 * their own id lookups. A caller either calls inflate, which creates the layout and passes its
 * root to bind, or passes an existing root straight to bind. bind looks up each child id in a
 * fixed order and throws a NullPointerException naming the first required view it cannot find.
 * Only when every required view is present does it build the instance through the private
 * constructor. Four views (clBottomBar, imgbtnMenu, llCamera, llDownlaod) are optional and may be
 * null.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActPlayBackBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to ConstraintLayout, and is what getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFull;

  /**
   * bind looks this up without checking for null, so it is null when the inflated layout has no
   * cl_bottom_bar. The same holds for imgbtnMenu, llCamera and llDownlaod, so callers must
   * null-check these four before using them.
   */
  @Nullable
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clBtns;

  @NonNull
  public final ConstraintLayout clVideo;

  @Nullable
  public final ImageButton imgbtnMenu;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPrevious;

  @Nullable
  public final LinearLayout llCamera;

  /**
   * This field is typed as a plain View, unlike the LinearLayout download fields, so only View
   * methods are available on it without a cast.
   */
  @NonNull
  public final View llDelete;

  @Nullable
  public final LinearLayout llDownlaod;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewTextureOverlay;

  private ActPlayBackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnFull,
      @Nullable ConstraintLayout clBottomBar, @NonNull ConstraintLayout clBtns,
      @NonNull ConstraintLayout clVideo, @Nullable ImageButton imgbtnMenu, @NonNull ImageView ivBack,
      @NonNull ImageView ivImg, @NonNull ImageView ivNext, @NonNull ImageView ivPause,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPrevious, @Nullable LinearLayout llCamera,
      @NonNull View llDelete, @Nullable LinearLayout llDownlaod, @NonNull LinearLayout llDownload,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvVideo,
      @NonNull TextureView surfaceView, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvDownload, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull View viewTextureOverlay) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.clBottomBar = clBottomBar;
    this.clBtns = clBtns;
    this.clVideo = clVideo;
    this.imgbtnMenu = imgbtnMenu;
    this.ivBack = ivBack;
    this.ivImg = ivImg;
    this.ivNext = ivNext;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.ivPrevious = ivPrevious;
    this.llCamera = llCamera;
    this.llDelete = llDelete;
    this.llDownlaod = llDownlaod;
    this.llDownload = llDownload;
    this.progressBar = progressBar;
    this.rvVideo = rvVideo;
    this.surfaceView = surfaceView;
    this.topBar = topBar;
    this.tvDownload = tvDownload;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewTextureOverlay = viewTextureOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPlayBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // and the new root is not attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPlayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout params that match it, but attachToRoot stays false.
    // With it true, inflate would return the parent, not the new root, and bind would then search
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.act_play_back, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPlayBackBinding bind(@NonNull View rootView) {
    // id tracks the required view being looked up so a missing one can be reported.
    int id;
    // Each failed required lookup breaks out of this labeled block to the code after it, with id
    // still holding that view's id. A successful run returns from inside the block, so the throw
    // below is reached only on a miss.
    missingId: {
      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      // Optional lookups like this one leave id unchanged because a missing view here is not an
      // error. id can keep the previous required id safely, since no break follows an optional
      // lookup.
      ConstraintLayout clBottomBar = ViewBindings.findChildViewById(rootView, R.id.cl_bottom_bar);

      id = R.id.cl_btns;
      ConstraintLayout clBtns = ViewBindings.findChildViewById(rootView, id);
      if (clBtns == null) {
        break missingId;
      }

      id = R.id.cl_video;
      ConstraintLayout clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }

      ImageButton imgbtnMenu = ViewBindings.findChildViewById(rootView, R.id.imgbtn_menu);

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      LinearLayout llCamera = ViewBindings.findChildViewById(rootView, R.id.ll_camera);

      id = R.id.ll_delete;
      View llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      LinearLayout llDownlaod = ViewBindings.findChildViewById(rootView, R.id.ll_downlaod);

      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_video;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.surface_view;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_texture_overlay;
      View viewTextureOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewTextureOverlay == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even when
      // every child view was found.
      return new ActPlayBackBinding((ConstraintLayout) rootView, btnFull, clBottomBar, clBtns,
          clVideo, imgbtnMenu, ivBack, ivImg, ivNext, ivPause, ivPlay, ivPrevious, llCamera,
          llDelete, llDownlaod, llDownload, progressBar, rvVideo, surfaceView, topBar, tvDownload,
          tvTime, tvTitle, viewTextureOverlay);
    }
    // For example, if btn_full through iv_back are found but iv_img is absent, id equals
    // R.id.iv_img here. getResourceName then gives its name in package:id/iv_img form, which
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
