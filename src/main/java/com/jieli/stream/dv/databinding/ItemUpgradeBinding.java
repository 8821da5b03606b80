/*
 * Wraps the item_upgrade layout: a LinearLayout root holding a ProgressBar, an ImageView and a
 * TextView. inflate builds and optionally attaches the tree. bind then finds the three children in
 * order and throws a NullPointerException naming the first absent id, so an instance never holds a
 * null view.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class ItemUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar itemUpgradePb;

  @NonNull
  public final ImageView itemUpgradeState;

  @NonNull
  public final TextView itemUpgradeStep;

  private ItemUpgradeBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar itemUpgradePb,
      @NonNull ImageView itemUpgradeState, @NonNull TextView itemUpgradeStep) {
    this.rootView = rootView;
    this.itemUpgradePb = itemUpgradePb;
    this.itemUpgradeState = itemUpgradeState;
    this.itemUpgradeStep = itemUpgradeStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent, which is the
    // view bind needs. The parent still provides layout params, and attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // If the progress bar is present but item_upgrade_state is not, the second break fires and id
    // holds R.id.item_upgrade_state; item_upgrade_step is never searched.
    missingId: {
      id = R.id.item_upgrade_pb;
      ProgressBar itemUpgradePb = ViewBindings.findChildViewById(rootView, id);
      if (itemUpgradePb == null) {
        break missingId;
      }

      id = R.id.item_upgrade_state;
      ImageView itemUpgradeState = ViewBindings.findChildViewById(rootView, id);
      if (itemUpgradeState == null) {
        break missingId;
      }

      id = R.id.item_upgrade_step;
      TextView itemUpgradeStep = ViewBindings.findChildViewById(rootView, id);
      if (itemUpgradeStep == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemUpgradeBinding((LinearLayout) rootView, itemUpgradePb, itemUpgradeState,
          itemUpgradeStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
