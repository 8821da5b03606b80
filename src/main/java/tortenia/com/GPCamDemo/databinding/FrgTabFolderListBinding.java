/*
 * Gives typed access to the frg_tab_folder_list layout. inflate builds the tree and passes its
 * root to bind, which finds five child views by id in the order cl_empty, gv_files, iv_empty,
 * srl_grid, tv_empty. If any is missing, bind throws NullPointerException naming the first one.
 * Besides the root, the bound views include a SmartRefreshLayout from the scwang library and a
 * nested ConstraintLayout.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import tortenia.com.GPCamDemo.R;

/**
 * Built only through bind, since the constructor is private, so all five public fields refer to
 * views found under getRoot.
 */
public final class FrgTabFolderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final GridView gvFiles;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final SmartRefreshLayout srlGrid;

  @NonNull
  public final TextView tvEmpty;

  private FrgTabFolderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull GridView gvFiles, @NonNull ImageView ivEmpty,
      @NonNull SmartRefreshLayout srlGrid, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.gvFiles = gvFiles;
    this.ivEmpty = ivEmpty;
    this.srlGrid = srlGrid;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgTabFolderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgTabFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. The root is added with addView only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.frg_tab_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout. All ids are searched below that root, and a
   * view of the wrong class under a matching id throws ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public static FrgTabFolderListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.gv_files;
      GridView gvFiles = ViewBindings.findChildViewById(rootView, id);
      if (gvFiles == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.srl_grid;
      SmartRefreshLayout srlGrid = ViewBindings.findChildViewById(rootView, id);
      if (srlGrid == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast fails with
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new FrgTabFolderListBinding((ConstraintLayout) rootView, clEmpty, gvFiles, ivEmpty,
          srlGrid, tvEmpty);
    }
    // Example: with srl_grid absent, the fourth check breaks out with id equal to R.id.srl_grid,
    // so the message ends in package:id/srl_grid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
