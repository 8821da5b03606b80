/*
 * Wraps the popup_preview_resolution layout, a CardView root with hd and sd TextViews, in typed
 * fields. inflate creates the views and passes the root to bind, which requires both TextViews
 * before constructing the binding. When either one is absent, bind throws with that view's
 * resource name instead of returning a partial object.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class PopupPreviewResolutionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView previewResolutionHdTextView;

  @NonNull
  public final TextView previewResolutionSdTextView;

  private PopupPreviewResolutionBinding(@NonNull CardView rootView,
      @NonNull TextView previewResolutionHdTextView,
      @NonNull TextView previewResolutionSdTextView) {
    this.rootView = rootView;
    this.previewResolutionHdTextView = previewResolutionHdTextView;
    this.previewResolutionSdTextView = previewResolutionSdTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPreviewResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPreviewResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, reaches bind; attachment happens
    // just below when requested.
    View root = inflater.inflate(R.layout.popup_preview_resolution, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPreviewResolutionBinding bind(@NonNull View rootView) {
    // hd is checked first, so when both are missing the message names hd only.
    int id;
    missingId: {
      id = R.id.preview_resolution_hd_text_view;
      TextView previewResolutionHdTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewResolutionHdTextView == null) {
        break missingId;
      }

      id = R.id.preview_resolution_sd_text_view;
      TextView previewResolutionSdTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewResolutionSdTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new PopupPreviewResolutionBinding((CardView) rootView, previewResolutionHdTextView,
          previewResolutionSdTextView);
    }
    // Resolves the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
