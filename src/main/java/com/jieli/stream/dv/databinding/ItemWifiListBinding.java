/*
 * Wraps the item_wifi_list layout: a RelativeLayout root with two ImageViews and two TextViews.
 * inflate builds the tree, attaches it if asked, and passes it to bind. bind finds the four
 * children in order and throws a NullPointerException naming the first one absent, so every field
 * of a built instance is non-null.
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

public final class ItemWifiListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemWifiIcon;

  @NonNull
  public final TextView itemWifiName;

  @NonNull
  public final ImageView itemWifiSelectState;

  @NonNull
  public final TextView itemWifiState;

  /**
   * Reachable only from bind, once all four lookups have returned views.
   */
  private ItemWifiListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemWifiIcon,
      @NonNull TextView itemWifiName, @NonNull ImageView itemWifiSelectState,
      @NonNull TextView itemWifiState) {
    this.rootView = rootView;
    this.itemWifiIcon = itemWifiIcon;
    this.itemWifiName = itemWifiName;
    this.itemWifiSelectState = itemWifiSelectState;
    this.itemWifiState = itemWifiState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the new root for bind.
    // The parent shapes layout params, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiListBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // If the icon, name and select-state views are found but item_wifi_state is missing, the last
    // break runs and id is R.id.item_wifi_state.
    missingId: {
      id = R.id.item_wifi_icon;
      ImageView itemWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiIcon == null) {
        break missingId;
      }

      id = R.id.item_wifi_name;
      TextView itemWifiName = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiName == null) {
        break missingId;
      }

      id = R.id.item_wifi_select_state;
      ImageView itemWifiSelectState = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiSelectState == null) {
        break missingId;
      }

      id = R.id.item_wifi_state;
      TextView itemWifiState = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemWifiListBinding((RelativeLayout) rootView, itemWifiIcon, itemWifiName,
          itemWifiSelectState, itemWifiState);
    }
    // getResourceName converts the int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
