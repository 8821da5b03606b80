/*
 * Binds the item_ipc_wifi_network layout, whose root is a RelativeLayout, to two ImageViews, a
 * TextView and a divider View. inflate builds the tree and always finishes in bind. bind looks up
 * the four child ids in order, and only when all are present does it create the binding that
 * exposes them as final fields; otherwise it throws a NullPointerException naming the missing id.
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

public final class ItemIpcWifiNetworkBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWifiLock;

  @NonNull
  public final ImageView ivWifiSignal;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final View vDivider;

  private ItemIpcWifiNetworkBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivWifiLock, @NonNull ImageView ivWifiSignal,
      @NonNull TextView tvWifiName, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivWifiLock = ivWifiLock;
    this.ivWifiSignal = ivWifiSignal;
    this.tvWifiName = tvWifiName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpcWifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpcWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the result is the layout's own root; when
    // attachToParent is true, the explicit addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ipc_wifi_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpcWifiNetworkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before it runs, so a break leaves id on the id that failed. If
    // iv_wifi_lock and iv_wifi_signal exist but tv_wifi_name does not, the message names
    // tv_wifi_name and v_divider is not checked.
    missingId: {
      id = R.id.iv_wifi_lock;
      ImageView ivWifiLock = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiLock == null) {
        break missingId;
      }

      id = R.id.iv_wifi_signal;
      ImageView ivWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSignal == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // If the bound root is not a RelativeLayout, the cast throws a ClassCastException.
      return new ItemIpcWifiNetworkBinding((RelativeLayout) rootView, ivWifiLock, ivWifiSignal,
          tvWifiName, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
