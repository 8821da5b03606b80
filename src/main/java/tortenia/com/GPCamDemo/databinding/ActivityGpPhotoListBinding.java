/*
 * Binds the activity_gp_photo_list layout to seven typed child fields under a ConstraintLayout
 * root. The two inflate overloads inflate the layout, optionally add it to a parent, and pass the
 * root to bind. bind finds each child by id in declaration order and builds the binding only if
 * all seven exist. Otherwise it throws a NullPointerException that names the first missing view's
 * resource.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.PhotoViewPagerRecyclerView;

public final class ActivityGpPhotoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final PhotoViewPagerRecyclerView rcyImagePager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDownload;

  private ActivityGpPhotoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomBar, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llDownload, @NonNull PhotoViewPagerRecyclerView rcyImagePager,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull TextView tvDownload) {
    this.rootView = rootView;
    this.clBottomBar = clBottomBar;
    this.llDelete = llDelete;
    this.llDownload = llDownload;
    this.rcyImagePager = rcyImagePager;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes unresolved until the caller
    // attaches the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params; attachment happens with addView below, so
    // the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_gp_photo_list, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpPhotoListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null breaks to the throw with id still set to
    // that lookup. Example: if cl_bottom_bar exists but llDelete does not, the second lookup
    // breaks and the message names id/llDelete. Later views are never searched in that case.
    missingId: {
      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (clBottomBar == null) {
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

      id = R.id.rcyImagePager;
      // Typed to the project's own pager widget, so the view with this id must be that class for
      // the assignment to succeed.
      PhotoViewPagerRecyclerView rcyImagePager = ViewBindings.findChildViewById(rootView, id);
      if (rcyImagePager == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityGpPhotoListBinding((ConstraintLayout) rootView, clBottomBar, llDelete,
          llDownload, rcyImagePager, recyclerView, titleBar, tvDownload);
    }
    // Resolves the failed numeric id to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
