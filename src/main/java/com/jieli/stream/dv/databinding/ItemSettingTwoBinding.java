/*
 * Wraps the item_setting_two layout: a RelativeLayout root with an ImageView and two TextViews.
 * inflate creates the tree and passes it to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first missing id, so instances are only ever built with all
 * three views present.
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

public final class ItemSettingTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSettingTwoIcon;

  @NonNull
  public final TextView itemSettingTwoTv1;

  @NonNull
  public final TextView itemSettingTwoTv2;

  /**
   * Reachable only through bind, after each lookup has returned a non-null view.
   */
  private ItemSettingTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSettingTwoIcon, @NonNull TextView itemSettingTwoTv1,
      @NonNull TextView itemSettingTwoTv2) {
    this.rootView = rootView;
    this.itemSettingTwoIcon = itemSettingTwoIcon;
    this.itemSettingTwoTv1 = itemSettingTwoTv1;
    this.itemSettingTwoTv2 = itemSettingTwoTv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that the inflater returns the inflated root itself
    // for bind. The parent only provides layout params, and a true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_setting_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingTwoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // The order is icon, tv1, tv2. A layout lacking both text views reports item_setting_two_tv1,
    // the first one checked.
    missingId: {
      id = R.id.item_setting_two_icon;
      ImageView itemSettingTwoIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingTwoIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_two_tv1;
      TextView itemSettingTwoTv1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingTwoTv1 == null) {
        break missingId;
      }

      id = R.id.item_setting_two_tv2;
      TextView itemSettingTwoTv2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingTwoTv2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemSettingTwoBinding((RelativeLayout) rootView, itemSettingTwoIcon,
          itemSettingTwoTv1, itemSettingTwoTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
