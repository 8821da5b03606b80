/*
 * Holds typed references to the hd and sd TextViews of the popup_video_resolution layout, whose
 * root is a CardView. Both inflate overloads route through bind, which resolves the two TextViews
 * by ID and constructs the binding only when both are present. Otherwise it throws an exception
 * that names the first view it could not find.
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

public final class PopupVideoResolutionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView videoResolutionHdTextView;

  @NonNull
  public final TextView videoResolutionSdTextView;

  private PopupVideoResolutionBinding(@NonNull CardView rootView,
      @NonNull TextView videoResolutionHdTextView, @NonNull TextView videoResolutionSdTextView) {
    this.rootView = rootView;
    this.videoResolutionHdTextView = videoResolutionHdTextView;
    this.videoResolutionSdTextView = videoResolutionSdTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVideoResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVideoResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root; parent just supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.popup_video_resolution, parent, false);
    // A null parent here with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVideoResolutionBinding bind(@NonNull View rootView) {
    // Keeps the ID currently searched so a missing sd view is reported as
    // R.id.video_resolution_sd_text_view.
    int id;
    missingId: {
      id = R.id.video_resolution_hd_text_view;
      TextView videoResolutionHdTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionHdTextView == null) {
        break missingId;
      }

      id = R.id.video_resolution_sd_text_view;
      TextView videoResolutionSdTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionSdTextView == null) {
        break missingId;
      }

      // Needs the root to be a CardView, or the cast throws ClassCastException.
      return new PopupVideoResolutionBinding((CardView) rootView, videoResolutionHdTextView,
          videoResolutionSdTextView);
    }
    // The resource name of the failing ID forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
