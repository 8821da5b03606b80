/*
 * Holds direct references to the fourteen child views of the activity_jianrong_play_back layout
 * and to its ConstraintLayout root, so callers reach them through fields instead of repeated id
 * lookups. Control runs from inflate to bind to the private constructor. inflate builds the view
 * tree. bind looks up every id and either returns a filled instance or throws. The constructor
 * only stores what bind found. An instance therefore exists only when all fourteen views were
 * present, which is why every field is final and non-null.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.lxj.xpopup.photoview.PhotoView;

import tortenia.com.GPCamDemo.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityJianrongPlayBackBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; its type is ConstraintLayout because
   * bind casts the view it receives to that type.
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
  public final PhotoView photoView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The field's type is TextureView, so its drawing surface is obtained through a SurfaceTexture
   * rather than a SurfaceHolder.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores the references without further checks, because bind has already found every argument
   * non-null before calling here.
   */
  private ActivityJianrongPlayBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomBar, @NonNull FrameLayout flVideo,
      @NonNull ImageView ivPlayNext, @NonNull ImageView ivPlayPre, @NonNull ImageView ivPlayStatus,
      @NonNull ImageView ivSwitchFull, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llDownload, @NonNull PhotoView photoView,
      @NonNull RecyclerView recyclerView, @NonNull TextureView surfaceView,
      @NonNull TitleBar titleBar, @NonNull TextView tvDownload, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clBottomBar = clBottomBar;
    this.flVideo = flVideo;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivPlayStatus = ivPlayStatus;
    this.ivSwitchFull = ivSwitchFull;
    this.llDelete = llDelete;
    this.llDownload = llDownload;
    this.photoView = photoView;
    this.recyclerView = recyclerView;
    this.surfaceView = surfaceView;
    this.titleBar = titleBar;
    this.tvDownload = tvDownload;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no parent layout params and
   * the view is returned detached for the caller to place.
   */
  @NonNull
  public static ActivityJianrongPlayBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJianrongPlayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent; the
    // parent, when given, is still used to build layout params, and attaching is done below by
    // hand.
    View root = inflater.inflate(R.layout.activity_jianrong_play_back, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJianrongPlayBackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; reaching the
    // return inside it means all fourteen views were found.
    missingId: {
      id = R.id.cl_bottom_bar;
      // The lookup result is assigned to a ConstraintLayout, so a view with this id but a
      // different class throws ClassCastException here rather than yielding null.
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

      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The view passed to bind must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityJianrongPlayBackBinding((ConstraintLayout) rootView, clBottomBar, flVideo,
          ivPlayNext, ivPlayPre, ivPlayStatus, ivSwitchFull, llDelete, llDownload, photoView,
          recyclerView, surfaceView, titleBar, tvDownload, tvTime);
    }
    // Reached only through a break, so id holds the first id, in lookup order, that was not found.
    // If both photoView and tvTime are absent, photoView is reported because it is checked
    // earlier. The name comes back in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
