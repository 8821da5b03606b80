/*
 * Binds the local media card layout, exposing its selection button and thumbnail image under a
 * CardView root. Both inflate overloads funnel into bind, which resolves the two children by id
 * and throws if either is missing.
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

public final class CardLocalMediaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton selectionButton;

  @NonNull
  public final ImageView thumbnail;

  private CardLocalMediaBinding(@NonNull CardView rootView, @NonNull ImageButton selectionButton,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.selectionButton = selectionButton;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLocalMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLocalMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; adding to it is left to the
    // attachToParent check so the view is added at most once.
    View root = inflater.inflate(R.layout.card_local_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLocalMediaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // selectionButton is checked before thumbnail, so when both are absent the exception reports
    // selectionButton.
    missingId: {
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

      // Casting to CardView requires the layout root to be a card; any other type fails with
      // ClassCastException.
      return new CardLocalMediaBinding((CardView) rootView, selectionButton, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name of whichever id was assigned last
    // before the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
