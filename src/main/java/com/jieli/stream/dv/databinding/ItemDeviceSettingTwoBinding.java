/*
 * Turns the item_device_setting_two layout into an object holding its RelativeLayout root, a
 * SwitchButton and a TextView. Both inflate overloads end in bind. bind finds each child by id and
 * throws before construction if one is absent, so an instance never holds a null view. It looks up
 * the same two ids as ItemSettingThreeBinding.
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
import com.jieli.stream.dv.running2.ui.widget.SwitchButton;

public final class ItemDeviceSettingTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton itemSettingThreeIcon;

  @NonNull
  public final TextView itemSettingThreeTv1;

  private ItemDeviceSettingTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton itemSettingThreeIcon, @NonNull TextView itemSettingThreeTv1) {
    this.rootView = rootView;
    this.itemSettingThreeIcon = itemSettingThreeIcon;
    this.itemSettingThreeTv1 = itemSettingThreeTv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSettingTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can apply its layout params, and attaching is done
    // below. Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_device_setting_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingTwoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // A failed lookup breaks out of this block past the constructor. For example, if the switch is
    // found but the text view is missing, id is left at R.id.item_setting_three_tv1 for the
    // message.
    missingId: {
      id = R.id.item_setting_three_icon;
      SwitchButton itemSettingThreeIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingThreeIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_three_tv1;
      TextView itemSettingThreeTv1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingThreeTv1 == null) {
        break missingId;
      }

      return new ItemDeviceSettingTwoBinding((RelativeLayout) rootView, itemSettingThreeIcon,
          itemSettingThreeTv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
