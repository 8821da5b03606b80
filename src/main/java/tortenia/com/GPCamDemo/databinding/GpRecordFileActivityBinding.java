/*
 * Gives typed access to the gp_record_file_activity layout. inflate builds the tree and hands its
 * root to bind. bind finds nine child views by id, in field order, and passes them with the root
 * to the private constructor. The views include a TitleBar, a LottieAnimationView, a RecyclerView
 * and a NoScrollViewPager. A missing id stops the lookups at once and raises NullPointerException
 * carrying that id's resource name, so a returned binding always has every field set.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import tortenia.com.geek.ui.widget.NoScrollViewPager;

/**
 * Instances exist only through bind; getRoot returns the same ConstraintLayout bind was given.
 */
public final class GpRecordFileActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomTab;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivSelectAll;

  /**
   * Typed as the Lottie library's animation view, so the layout element under lavLoading must be
   * that class or a subclass of it.
   */
  @NonNull
  public final LottieAnimationView lavLoading;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvLoadProgress;

  /**
   * NoScrollViewPager comes from the project's own widget package. A view with this id but a
   * different class fails with ClassCastException in bind.
   */
  @NonNull
  public final NoScrollViewPager vpRecord;

  /**
   * Parameter order matches the field order and the argument list in bind; the three must change
   * together when a view is added.
   */
  private GpRecordFileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomTab, @NonNull ImageView ivDelete,
      @NonNull ImageView ivDownload, @NonNull ImageView ivSelectAll,
      @NonNull LottieAnimationView lavLoading, @NonNull RecyclerView rvTab,
      @NonNull TitleBar titleBar, @NonNull TextView tvLoadProgress,
      @NonNull NoScrollViewPager vpRecord) {
    this.rootView = rootView;
    this.clBottomTab = clBottomTab;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.ivSelectAll = ivSelectAll;
    this.lavLoading = lavLoading;
    this.rvTab = rvTab;
    this.titleBar = titleBar;
    this.tvLoadProgress = tvLoadProgress;
    this.vpRecord = vpRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpRecordFileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpRecordFileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attachToParent is handled by addView below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gp_record_file_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. Lookups search only below rootView, and with ids
   * shared by several descendants the first match the search reaches is taken.
   */
  @NonNull
  public static GpRecordFileActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it names exactly the view that was
      // null; camelCase ids such as clBottomTab must match the layout as written.
      id = R.id.clBottomTab;
      ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (clBottomTab == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivSelectAll;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.lavLoading;
      LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.rvTab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvLoadProgress;
      TextView tvLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadProgress == null) {
        break missingId;
      }

      id = R.id.vpRecord;
      NoScrollViewPager vpRecord = ViewBindings.findChildViewById(rootView, id);
      if (vpRecord == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown here even though every child was found.
      return new GpRecordFileActivityBinding((ConstraintLayout) rootView, clBottomTab, ivDelete,
          ivDownload, ivSelectAll, lavLoading, rvTab, titleBar, tvLoadProgress, vpRecord);
    }
    // Example: if tvLoadProgress is missing, the lookups for the first seven views succeed, id
    // holds R.id.tvLoadProgress, and the message ends in package:id/tvLoadProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
