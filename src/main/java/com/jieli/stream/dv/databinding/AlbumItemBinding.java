/*
 * Gives typed, non-null access to the RelativeLayout root of the album_item layout and five of its
 * child views. inflate builds the tree and passes it to bind, which resolves the five children by
 * id and either returns a filled binding or throws, naming the first id it could not find.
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

public final class AlbumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView itemMediaDuration;

  @NonNull
  public final ImageView itemMediaSelectState;

  @NonNull
  public final RelativeLayout itemMediaVideoLayout;

  @NonNull
  public final ImageView itemMediaVideoState;

  /**
   * Only bind calls this, after checking each child, so no field is ever null.
   */
  private AlbumItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView coverImage,
      @NonNull TextView itemMediaDuration, @NonNull ImageView itemMediaSelectState,
      @NonNull RelativeLayout itemMediaVideoLayout, @NonNull ImageView itemMediaVideoState) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.itemMediaDuration = itemMediaDuration;
    this.itemMediaSelectState = itemMediaSelectState;
    this.itemMediaVideoLayout = itemMediaVideoLayout;
    this.itemMediaVideoState = itemMediaVideoState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below: a non-null parent here only lends layout parameters,
    // and the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.album_item, parent, false);
    // A null parent combined with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor order, starting with cover_image; the first null breaks out with
    // id still set to that lookup's id.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.item_media_duration;
      TextView itemMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemMediaDuration == null) {
        break missingId;
      }

      id = R.id.item_media_select_state;
      ImageView itemMediaSelectState = ViewBindings.findChildViewById(rootView, id);
      if (itemMediaSelectState == null) {
        break missingId;
      }

      id = R.id.item_media_video_layout;
      // item_media_video_layout must be a RelativeLayout, or this typed assignment throws a
      // ClassCastException.
      RelativeLayout itemMediaVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMediaVideoLayout == null) {
        break missingId;
      }

      id = R.id.item_media_video_state;
      ImageView itemMediaVideoState = ViewBindings.findChildViewById(rootView, id);
      if (itemMediaVideoState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new AlbumItemBinding((RelativeLayout) rootView, coverImage, itemMediaDuration,
          itemMediaSelectState, itemMediaVideoLayout, itemMediaVideoState);
    }
    // Only reached after a failed lookup; the resource name makes the message readable rather than
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
