/*
 * Binds the item_lan_search layout to typed views. Its root is a ShapeConstraintLayout from the
 * shape library, and it holds a ShapeButton, an ImageView and three TextViews. inflate builds the
 * tree and delegates to bind. bind checks the five camel-case child ids in order and returns the
 * binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;

import tortenia.com.GPCamDemo.R;

public final class ItemLanSearchBinding implements ViewBinding {
  /**
   * getRoot returns this with the ShapeConstraintLayout type, so callers can reach that class's
   * methods without casting.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeButton btAdd;

  @NonNull
  public final ImageView ivDev;

  @NonNull
  public final TextView tvAdded;

  @NonNull
  public final TextView tvDevDid;

  @NonNull
  public final TextView tvDevInfo;

  private ItemLanSearchBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeButton btAdd, @NonNull ImageView ivDev, @NonNull TextView tvAdded,
      @NonNull TextView tvDevDid, @NonNull TextView tvDevInfo) {
    this.rootView = rootView;
    this.btAdd = btAdd;
    this.ivDev = ivDev;
    this.tvAdded = tvAdded;
    this.tvDevDid = tvDevDid;
    this.tvDevInfo = tvDevInfo;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the result is the layout root; the manual addView that
    // follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_lan_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // These ids are camel case, unlike the snake-case ids in the other layouts, so a renamed id in
    // the layout would surface here by that exact name. When btAdd is present but ivDev is
    // missing, the message names ivDev.
    missingId: {
      id = R.id.btAdd;
      ShapeButton btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.ivDev;
      ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.tvAdded;
      TextView tvAdded = ViewBindings.findChildViewById(rootView, id);
      if (tvAdded == null) {
        break missingId;
      }

      id = R.id.tvDevDid;
      TextView tvDevDid = ViewBindings.findChildViewById(rootView, id);
      if (tvDevDid == null) {
        break missingId;
      }

      id = R.id.tvDevInfo;
      TextView tvDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDevInfo == null) {
        break missingId;
      }

      // Every child was found, but the root itself must still be a ShapeConstraintLayout or the
      // cast throws a ClassCastException.
      return new ItemLanSearchBinding((ShapeConstraintLayout) rootView, btAdd, ivDev, tvAdded,
          tvDevDid, tvDevInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
