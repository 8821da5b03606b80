/*
 * Wraps the view tree of the activity_file_video_view layout in one object whose final fields
 * point straight at its child views, so callers skip repeated lookups. Control runs from inflate
 * to bind to the private constructor. inflate builds the tree, bind finds each required child by
 * ID in a fixed order, and the constructor only stores what bind found. If any child is absent,
 * bind throws a NullPointerException naming the first missing ID rather than returning a partly
 * filled binding. The root must be a ConstraintLayout, because bind casts it to that type.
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

public final class ActivityFileVideoViewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type; getRoot returns this same
   * reference.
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
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivPrevious2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvDownload;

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
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself does no checking.
   */
  private ActivityFileVideoViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnFull,
      @NonNull ImageButton imgbtnPlaypause, @NonNull ImageView ivBack,
      @NonNull ImageView ivBleRefresh, @NonNull ImageView ivNext, @NonNull ImageView ivPrevious,
      @NonNull ImageView ivPrevious2, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout llCamera, @NonNull LinearLayout llDownload,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvDownload, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull LinearLayout vlcContainer, @NonNull FrameLayout vlcOverlay,
      @NonNull GLSurfaceView vlcSurface) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.imgbtnPlaypause = imgbtnPlaypause;
    this.ivBack = ivBack;
    this.ivBleRefresh = ivBleRefresh;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.ivPrevious2 = ivPrevious2;
    this.linearLayout = linearLayout;
    this.llCamera = llCamera;
    this.llDownload = llDownload;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.tvDownload = tvDownload;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vlcContainer = vlcContainer;
    this.vlcOverlay = vlcOverlay;
    this.vlcSurface = vlcSurface;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container type to build LayoutParams from, so the
   * root's layout_ attributes are not applied until some container adds it.
   */
  @NonNull
  public static ActivityFileVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams of the parent's type while
    // deferring attachment to the next step, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_file_video_view, parent, false);
    // If attachToParent is true and parent is null, this dereference throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate, and either returns a binding
   * with every field set or throws; it never returns null.
   */
  @NonNull
  public static ActivityFileVideoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single failure exit: each failed lookup breaks past the return, and
    // id still holds the ID that was not found. For example, if btn_full and imgbtn_playpause are
    // found but iv_back is not, id is left at iv_back's ID and the message ends with id/iv_back.
    missingId: {
      id = R.id.btn_full;
      // A null result means no view with this ID exists under rootView. A view that has this ID
      // but is of another class is not treated as missing: the assignment cast throws
      // ClassCastException instead.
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

      id = R.id.iv_previous2;
      ImageView ivPrevious2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      LinearLayout llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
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

      // Reached only when all lookups succeed; the cast can still fail with ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityFileVideoViewBinding((ConstraintLayout) rootView, btnFull,
          imgbtnPlaypause, ivBack, ivBleRefresh, ivNext, ivPrevious, ivPrevious2, linearLayout,
          llCamera, llDownload, recyclerView, relativeLayout, tvDownload, tvTime, tvTitle,
          vlcContainer, vlcOverlay, vlcSurface);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows
    // the entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
