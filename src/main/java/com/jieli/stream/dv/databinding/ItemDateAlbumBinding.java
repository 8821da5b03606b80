/*
 * Binds the item_date_album layout, a LinearLayout root holding a RecyclerView and a TextView, to
 * typed fields. inflate creates the tree detached and hands its root to bind. bind looks up
 * item_album_image and then item_date_text, and throws naming the first one absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class ItemDateAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemAlbumImage;

  @NonNull
  public final TextView itemDateText;

  private ItemDateAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemAlbumImage, @NonNull TextView itemDateText) {
    this.rootView = rootView;
    this.itemAlbumImage = itemAlbumImage;
    this.itemDateText = itemDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this layout's root, not the parent; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_date_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateAlbumBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.item_album_image;
      // A view under this id that is not a RecyclerView makes the implicit cast fail with
      // ClassCastException, not the missing-view exception.
      RecyclerView itemAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (itemAlbumImage == null) {
        break missingId;
      }

      id = R.id.item_date_text;
      TextView itemDateText = ViewBindings.findChildViewById(rootView, id);
      if (itemDateText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root cast requires a LinearLayout.
      return new ItemDateAlbumBinding((LinearLayout) rootView, itemAlbumImage, itemDateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
