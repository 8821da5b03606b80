/*
 * Binds the item_device_setting_one layout, a RelativeLayout root with one ImageView and two
 * TextViews, to typed fields. inflate creates the tree detached and passes its root to bind. bind
 * resolves item_setting_one_icon, item_setting_one_tv1 and item_setting_one_tv2 in that order and
 * returns a binding only when all three exist.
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

public final class ItemDeviceSettingOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSettingOneIcon;

  @NonNull
  public final TextView itemSettingOneTv1;

  @NonNull
  public final TextView itemSettingOneTv2;

  /**
   * Both TextView parameters share a type, so swapping them in bind's call would compile yet tie
   * each field to the wrong view.
   */
  private ItemDeviceSettingOneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSettingOneIcon, @NonNull TextView itemSettingOneTv1,
      @NonNull TextView itemSettingOneTv2) {
    this.rootView = rootView;
    this.itemSettingOneIcon = itemSettingOneIcon;
    this.itemSettingOneTv1 = itemSettingOneTv1;
    this.itemSettingOneTv2 = itemSettingOneTv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSettingOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind gets this layout's own root rather than the parent
    // that inflating with true would return.
    View root = inflater.inflate(R.layout.item_device_setting_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingOneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Checks stop at the first null, so when several ids are absent only the earliest is reported;
    // for example if both tv1 and tv2 are missing, id is left at R.id.item_setting_one_tv1.
    missingId: {
      id = R.id.item_setting_one_icon;
      ImageView itemSettingOneIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingOneIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_one_tv1;
      TextView itemSettingOneTv1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingOneTv1 == null) {
        break missingId;
      }

      id = R.id.item_setting_one_tv2;
      TextView itemSettingOneTv2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingOneTv2 == null) {
        break missingId;
      }

      return new ItemDeviceSettingOneBinding((RelativeLayout) rootView, itemSettingOneIcon,
          itemSettingOneTv1, itemSettingOneTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
