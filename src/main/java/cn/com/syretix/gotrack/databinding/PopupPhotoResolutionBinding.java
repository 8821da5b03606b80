/*
 * Maps the popup_photo_resolution layout, a CardView with five TextViews, onto typed public
 * fields. inflate builds the view tree and forwards its root to bind, which resolves each TextView
 * by ID one after another. The private constructor runs only when every lookup succeeded, so
 * callers get either a fully populated binding or an exception naming the first absent view.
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

public final class PopupPhotoResolutionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView photoResolutionFhdTextView;

  @NonNull
  public final TextView photoResolutionHdTextView;

  @NonNull
  public final TextView photoResolutionQhdTextView;

  @NonNull
  public final TextView photoResolutionSdTextView;

  @NonNull
  public final TextView photoResolutionUhdTextView;

  private PopupPhotoResolutionBinding(@NonNull CardView rootView,
      @NonNull TextView photoResolutionFhdTextView, @NonNull TextView photoResolutionHdTextView,
      @NonNull TextView photoResolutionQhdTextView, @NonNull TextView photoResolutionSdTextView,
      @NonNull TextView photoResolutionUhdTextView) {
    this.rootView = rootView;
    this.photoResolutionFhdTextView = photoResolutionFhdTextView;
    this.photoResolutionHdTextView = photoResolutionHdTextView;
    this.photoResolutionQhdTextView = photoResolutionQhdTextView;
    this.photoResolutionSdTextView = photoResolutionSdTextView;
    this.photoResolutionUhdTextView = photoResolutionUhdTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPhotoResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPhotoResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the CardView root even when a parent is
    // given; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.popup_photo_resolution, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPhotoResolutionBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error names the right view: with fhd present and hd
    // absent, the break leaves id at R.id.photo_resolution_hd_text_view and the qhd, sd and uhd
    // lookups never run.
    int id;
    missingId: {
      id = R.id.photo_resolution_fhd_text_view;
      TextView photoResolutionFhdTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoResolutionFhdTextView == null) {
        break missingId;
      }

      id = R.id.photo_resolution_hd_text_view;
      TextView photoResolutionHdTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoResolutionHdTextView == null) {
        break missingId;
      }

      id = R.id.photo_resolution_qhd_text_view;
      TextView photoResolutionQhdTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoResolutionQhdTextView == null) {
        break missingId;
      }

      id = R.id.photo_resolution_sd_text_view;
      TextView photoResolutionSdTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoResolutionSdTextView == null) {
        break missingId;
      }

      id = R.id.photo_resolution_uhd_text_view;
      TextView photoResolutionUhdTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoResolutionUhdTextView == null) {
        break missingId;
      }

      // Only reached with all five views found; a root of another type than CardView fails here
      // with ClassCastException.
      return new PopupPhotoResolutionBinding((CardView) rootView, photoResolutionFhdTextView,
          photoResolutionHdTextView, photoResolutionQhdTextView, photoResolutionSdTextView,
          photoResolutionUhdTextView);
    }
    // The resource name, not the raw integer, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
