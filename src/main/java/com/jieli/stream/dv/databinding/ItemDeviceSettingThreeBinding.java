/*
 * Binds the item_device_setting_three layout, a RelativeLayout root with two TextViews, to typed
 * fields. inflate creates the tree detached and hands its root to bind. bind checks
 * item_setting_three_tv1 then item_setting_three_tv2 and throws naming the first id it cannot
 * find.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class ItemDeviceSettingThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemSettingThreeTv1;

  @NonNull
  public final TextView itemSettingThreeTv2;

  private ItemDeviceSettingThreeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemSettingThreeTv1, @NonNull TextView itemSettingThreeTv2) {
    this.rootView = rootView;
    this.itemSettingThreeTv1 = itemSettingThreeTv1;
    this.itemSettingThreeTv2 = itemSettingThreeTv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSettingThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes yield no layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_setting_three, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingThreeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.item_setting_three_tv1;
      TextView itemSettingThreeTv1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingThreeTv1 == null) {
        break missingId;
      }

      id = R.id.item_setting_three_tv2;
      TextView itemSettingThreeTv2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingThreeTv2 == null) {
        break missingId;
      }

      // Both lookups returned non-null by now; the root cast throws ClassCastException if the
      // bound view is not a RelativeLayout.
      return new ItemDeviceSettingThreeBinding((RelativeLayout) rootView, itemSettingThreeTv1,
          itemSettingThreeTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from the line above, for example ending with
    // item_setting_three_tv2 when only the second text view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
