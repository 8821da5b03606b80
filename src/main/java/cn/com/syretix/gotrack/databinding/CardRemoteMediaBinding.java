/*
 * Binds the remote media card layout, which carries the same selection button and thumbnail as the
 * local card plus an extra image view. The inflate overloads pass through to bind, and bind looks
 * up the three children by id in field order, building the binding only if all are found.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class CardRemoteMediaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView downloadedImageView;

  @NonNull
  public final ImageButton selectionButton;

  @NonNull
  public final ImageView thumbnail;

  private CardRemoteMediaBinding(@NonNull CardView rootView,
      @NonNull ImageView downloadedImageView, @NonNull ImageButton selectionButton,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.downloadedImageView = downloadedImageView;
    this.selectionButton = selectionButton;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRemoteMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRemoteMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout parameters without
    // attaching it; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.card_remote_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRemoteMediaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // downloadedImageView is resolved first; e.g. if only thumbnail is absent, all three lookups
    // run and id ends as R.id.thumbnail, which is what gets reported.
    missingId: {
      id = R.id.downloadedImageView;
      ImageView downloadedImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedImageView == null) {
        break missingId;
      }

      id = R.id.selectionButton;
      ImageButton selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new CardRemoteMediaBinding((CardView) rootView, downloadedImageView, selectionButton,
          thumbnail);
    }
    // Resolving the id to its resource name happens only on the failure path, after the labeled
    // block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
