/*
 * Wraps the item_setting_one layout: a RelativeLayout root with an ImageView and two TextViews.
 * inflate builds the tree, attaches it if asked, and defers to bind. bind looks the three children
 * up in order and throws a NullPointerException naming the first id it cannot find, so a built
 * instance has no null fields.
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

public final class ItemSettingOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSettingOneIcon;

  @NonNull
  public final TextView itemSettingOneTv1;

  @NonNull
  public final TextView itemSettingOneTv2;

  /**
   * Private, so bind is the only way in, and every argument has already been checked for null.
   */
  private ItemSettingOneBinding(@NonNull RelativeLayout rootView,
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
  public static ItemSettingOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater. The parent still
    // shapes the root's layout params, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_setting_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingOneBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // If the icon and first text view are found but item_setting_one_tv2 is missing, the third
    // break runs and id is R.id.item_setting_one_tv2.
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

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemSettingOneBinding((RelativeLayout) rootView, itemSettingOneIcon,
          itemSettingOneTv1, itemSettingOneTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
