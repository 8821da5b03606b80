/*
 * Binds the item_device_list layout, a RelativeLayout root with a TextView and an ImageView, to
 * typed fields. inflate builds the tree detached and hands its root to bind. bind checks
 * device_name_text before device_state_icon and throws naming the first absent id.
 */
package com.jieli.stream.dv.databinding;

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

import com.jieli.stream.dv.R;

public final class ItemDeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final ImageView deviceStateIcon;

  /**
   * Private; instances come only from bind after both views were found, and the final fields never
   * change afterwards.
   */
  private ItemDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceNameText, @NonNull ImageView deviceStateIcon) {
    this.rootView = rootView;
    this.deviceNameText = deviceNameText;
    this.deviceStateIcon = deviceStateIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from that parent
    // without adding it; the addView below does the adding only when asked.
    View root = inflater.inflate(R.layout.item_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.device_name_text;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.device_state_icon;
      ImageView deviceStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateIcon == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other view type throws
      // ClassCastException here.
      return new ItemDeviceListBinding((RelativeLayout) rootView, deviceNameText, deviceStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
