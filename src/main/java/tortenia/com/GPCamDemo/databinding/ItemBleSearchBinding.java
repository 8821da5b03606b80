/*
 * Binds the item_ble_search layout, whose ShapeConstraintLayout root holds a ShapeButton, an
 * ImageView and two TextViews. The view tree comes from inflate, or from an existing view passed
 * to bind. bind resolves the four children in a fixed order and constructs the holder only when
 * all are present. A missing child ends the lookup with a NullPointerException naming its id, and
 * a root of another class fails the cast.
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

public final class ItemBleSearchBinding implements ViewBinding {
  /**
   * The field type requires the layout root to be a ShapeConstraintLayout; getRoot returns it with
   * that type.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeButton btConnect;

  @NonNull
  public final ImageView ivDev;

  @NonNull
  public final TextView tvDevMac;

  @NonNull
  public final TextView tvDevName;

  /**
   * Private: instances come only through bind, after every child is found.
   */
  private ItemBleSearchBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeButton btConnect, @NonNull ImageView ivDev, @NonNull TextView tvDevMac,
      @NonNull TextView tvDevName) {
    this.rootView = rootView;
    this.btConnect = btConnect;
    this.ivDev = ivDev;
    this.tvDevMac = tvDevMac;
    this.tvDevName = tvDevName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root for that parent
    // while still returning the root itself.
    View root = inflater.inflate(R.layout.item_ble_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // btConnect is looked up first, so with several views absent the error names btConnect.
      id = R.id.btConnect;
      ShapeButton btConnect = ViewBindings.findChildViewById(rootView, id);
      if (btConnect == null) {
        break missingId;
      }

      id = R.id.ivDev;
      ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.tvDevMac;
      TextView tvDevMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDevMac == null) {
        break missingId;
      }

      id = R.id.tvDevName;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a ShapeConstraintLayout.
      return new ItemBleSearchBinding((ShapeConstraintLayout) rootView, btConnect, ivDev, tvDevMac,
          tvDevName);
    }
    // Example: with only tvDevMac absent, id holds R.id.tvDevMac and the message ends with the
    // name for id/tvDevMac.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
