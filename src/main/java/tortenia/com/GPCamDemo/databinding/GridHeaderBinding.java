/*
 * Binds the grid_header layout: a LinearLayout root holding one TextView. inflate builds the tree
 * and passes the root to bind. bind finds the TextView by id and returns a binding with both
 * views, or throws NullPointerException with the id's resource name.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class GridHeaderBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike the ConstraintLayout roots of the other bindings here, because bind
   * casts the root to this class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gridHeader;

  private GridHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView gridHeader) {
    this.rootView = rootView;
    this.gridHeader = gridHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; with attachToParent true the root is added by addView, so parent must
    // not be null in that case.
    View root = inflater.inflate(R.layout.grid_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Only descendants of rootView are searched, so the TextView must sit below the LinearLayout
      // rather than be the root itself.
      id = R.id.grid_header;
      TextView gridHeader = ViewBindings.findChildViewById(rootView, id);
      if (gridHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if grid_header's top element is not a LinearLayout.
      return new GridHeaderBinding((LinearLayout) rootView, gridHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
