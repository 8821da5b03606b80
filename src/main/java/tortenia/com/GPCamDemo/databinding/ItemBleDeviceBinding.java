/*
 * Inflates the item_ble_device layout and binds its image and text views by id, giving callers
 * typed fields for one row. Both inflate overloads end in bind, which checks that each required
 * child exists before building the binding.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ItemBleDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBleChecked;

  @NonNull
  public final TextView tvBleName;

  private ItemBleDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBleChecked,
      @NonNull TextView tvBleName) {
    this.rootView = rootView;
    this.ivBleChecked = ivBleChecked;
    this.tvBleName = tvBleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching happens on the next line only when requested,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_ble_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so breaking out leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.iv_ble_checked;
      ImageView ivBleChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivBleChecked == null) {
        break missingId;
      }

      id = R.id.tv_ble_name;
      TextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ItemBleDeviceBinding((RelativeLayout) rootView, ivBleChecked, tvBleName);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
