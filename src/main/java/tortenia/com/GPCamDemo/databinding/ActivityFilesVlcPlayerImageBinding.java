/*
 * Wraps the activity_files_vlc_player_image layout, rooted in a ConstraintLayout, as one object
 * with a final field for each required child. Calls flow from inflate, which builds and optionally
 * attaches the tree, to bind, which resolves the children by ID, and then to the private
 * constructor, which just stores them. bind checks the IDs one after another and throws a
 * NullPointerException on the first one that has no view. The caller therefore either gets every
 * field set or gets no binding at all.
 */
package tortenia.com.GPCamDemo.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityFilesVlcPlayerImageBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout; bind casts to this type, and getRoot returns it as is.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ImageButton imgbtnPlaypause;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBleRefresh;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final LinearLayout llControlView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vlcContainer;

  @NonNull
  public final FrameLayout vlcOverlay;

  @NonNull
  public final GLSurfaceView vlcSurface;

  /**
   * Only bind calls this, after confirming that each view exists, so no argument is null-checked
   * here.
   */
  private ActivityFilesVlcPlayerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFull, @NonNull ImageButton imgbtnPlaypause, @NonNull ImageView ivBack,
      @NonNull ImageView ivBleRefresh, @NonNull ImageView ivImage, @NonNull ImageView ivNext,
      @NonNull ImageView ivPrevious, @NonNull LinearLayout llControlView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull LinearLayout vlcContainer,
      @NonNull FrameLayout vlcOverlay, @NonNull GLSurfaceView vlcSurface) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.imgbtnPlaypause = imgbtnPlaypause;
    this.ivBack = ivBack;
    this.ivBleRefresh = ivBleRefresh;
    this.ivImage = ivImage;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.llControlView = llControlView;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vlcContainer = vlcContainer;
    this.vlcOverlay = vlcOverlay;
    this.vlcSurface = vlcSurface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilesVlcPlayerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesVlcPlayerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view manually below keeps attachment
    // under the caller's flag; parent must be non-null if that flag is true.
    View root = inflater.inflate(R.layout.activity_files_vlc_player_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree containing these IDs, not only one built by inflate; it returns either a
   * complete binding or nothing.
   */
  @NonNull
  public static ActivityFilesVlcPlayerImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the throw below with id holding the ID that was not found. For
    // example, if ll_control_view is absent, the seven lookups before it succeed, id stays at
    // ll_control_view's ID, and the message names it.
    missingId: {
      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.imgbtn_playpause;
      ImageButton imgbtnPlaypause = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnPlaypause == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ble_refresh;
      ImageView ivBleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivBleRefresh == null) {
        break missingId;
      }

      id = R.id.iv_image;
      // Null means no view with this ID was found under rootView. If the view exists but is not an
      // ImageView, the assignment cast throws ClassCastException instead of breaking out.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.ll_control_view;
      LinearLayout llControlView = ViewBindings.findChildViewById(rootView, id);
      if (llControlView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vlc_container;
      LinearLayout vlcContainer = ViewBindings.findChildViewById(rootView, id);
      if (vlcContainer == null) {
        break missingId;
      }

      id = R.id.vlc_overlay;
      FrameLayout vlcOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vlcOverlay == null) {
        break missingId;
      }

      id = R.id.vlc_surface;
      GLSurfaceView vlcSurface = ViewBindings.findChildViewById(rootView, id);
      if (vlcSurface == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed; a root that is not a ConstraintLayout still
      // throws ClassCastException at this cast.
      return new ActivityFilesVlcPlayerImageBinding((ConstraintLayout) rootView, btnFull,
          imgbtnPlaypause, ivBack, ivBleRefresh, ivImage, ivNext, ivPrevious, llControlView,
          recyclerView, relativeLayout, tvTime, tvTitle, vlcContainer, vlcOverlay, vlcSurface);
    }
    // Converts the unresolved integer ID into its package:type/name form so the exception names
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
