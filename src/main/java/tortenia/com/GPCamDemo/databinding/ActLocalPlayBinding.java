/*
 * Binds the views of the act_local_play layout to typed fields, through the same path as the other
 * bindings: inflate builds the tree, and bind looks up each child by ID and calls the private
 * constructor. Unlike a fully required binding, two lookups are not checked: the menu button and
 * the image pager may be absent, so those two fields can be null. Any other missing view makes
 * bind throw instead of returning.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import tortenia.com.GPCamDemo.R;

public final class ActLocalPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ConstraintLayout clBtns;

  @NonNull
  public final ConstraintLayout clVideo;

  /**
   * Nullable: bind stores whatever the lookup returns, so callers must check for null before using
   * it.
   */
  @Nullable
  public final ImageButton imgbtnMenu;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Typed TextureView despite its name, so the found view must be a TextureView and content
   * reaches it through its SurfaceTexture, not a SurfaceHolder.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Nullable like imgbtnMenu; set only if the layout contains vp_img.
   */
  @Nullable
  public final ViewPager2 vpImg;

  private ActLocalPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnFull,
      @NonNull ConstraintLayout clBtns, @NonNull ConstraintLayout clVideo,
      @Nullable ImageButton imgbtnMenu, @NonNull ImageView ivBack, @NonNull ImageView ivPause,
      @NonNull ImageView ivPlay, @NonNull TextureView surfaceView, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @Nullable ViewPager2 vpImg) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.clBtns = clBtns;
    this.clVideo = clVideo;
    this.imgbtnMenu = imgbtnMenu;
    this.ivBack = ivBack;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.surfaceView = surfaceView;
    this.topBar = topBar;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vpImg = vpImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLocalPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Attaching after inflating keeps the
   * returned view as the layout root for bind.
   */
  @NonNull
  public static ActLocalPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_local_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLocalPlayBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    // The menu button and image pager are optional and may be null.
    int id;
    missingId: {
      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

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

      // This lookup leaves id unchanged and never breaks, so a missing menu button simply leaves
      // the field null.
      ImageButton imgbtnMenu = ViewBindings.findChildViewById(rootView, R.id.imgbtn_menu);

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      // Optional like the menu lookup; a null result still reaches the constructor below.
      ViewPager2 vpImg = ViewBindings.findChildViewById(rootView, R.id.vp_img);

      // The root is cast to ConstraintLayout only after every required lookup has succeeded.
      return new ActLocalPlayBinding((ConstraintLayout) rootView, btnFull, clBtns, clVideo,
          imgbtnMenu, ivBack, ivPause, ivPlay, surfaceView, topBar, tvTime, tvTitle, vpImg);
    }
    // id holds the first required ID that failed; an optional lookup never changes it, so it can
    // never name imgbtn_menu or vp_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
