/*
 * Wraps the item_image layout, whose RelativeLayout root holds a duration TextView, an ImageView
 * and a nested RelativeLayout. inflate builds the tree, optionally attaches it, and passes it to
 * bind. bind resolves the three children in order and throws a NullPointerException naming the
 * first missing id, so construction happens only when all are found.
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

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemImageDuration;

  @NonNull
  public final ImageView itemImageIv;

  /**
   * A child container distinct from rootView, though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout itemImageVideoLayout;

  private ItemImageBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemImageDuration,
      @NonNull ImageView itemImageIv, @NonNull RelativeLayout itemImageVideoLayout) {
    this.rootView = rootView;
    this.itemImageDuration = itemImageDuration;
    this.itemImageIv = itemImageIv;
    this.itemImageVideoLayout = itemImageVideoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens in the next step. Requesting it with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // Each break skips the constructor. For example, with item_image_duration and item_image_iv
    // present but item_image_video_layout absent, id ends as R.id.item_image_video_layout.
    missingId: {
      id = R.id.item_image_duration;
      TextView itemImageDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemImageDuration == null) {
        break missingId;
      }

      id = R.id.item_image_iv;
      ImageView itemImageIv = ViewBindings.findChildViewById(rootView, id);
      if (itemImageIv == null) {
        break missingId;
      }

      id = R.id.item_image_video_layout;
      RelativeLayout itemImageVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemImageVideoLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemImageBinding((RelativeLayout) rootView, itemImageDuration, itemImageIv,
          itemImageVideoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
