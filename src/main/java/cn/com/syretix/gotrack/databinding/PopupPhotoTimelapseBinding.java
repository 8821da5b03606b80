/*
 * Exposes the five TextViews of the popup_photo_timelapse layout, rooted in a CardView, as final
 * fields. Both inflate overloads end in bind, which looks up the views by ID in declaration order
 * and stops at the first one it cannot find. Only a complete set reaches the private constructor,
 * so no field of a returned binding is null.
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

public final class PopupPhotoTimelapseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView photoTimelapse10sTextView;

  @NonNull
  public final TextView photoTimelapse20sTextView;

  @NonNull
  public final TextView photoTimelapse3sTextView;

  @NonNull
  public final TextView photoTimelapse5sTextView;

  @NonNull
  public final TextView photoTimelapseOffTextView;

  private PopupPhotoTimelapseBinding(@NonNull CardView rootView,
      @NonNull TextView photoTimelapse10sTextView, @NonNull TextView photoTimelapse20sTextView,
      @NonNull TextView photoTimelapse3sTextView, @NonNull TextView photoTimelapse5sTextView,
      @NonNull TextView photoTimelapseOffTextView) {
    this.rootView = rootView;
    this.photoTimelapse10sTextView = photoTimelapse10sTextView;
    this.photoTimelapse20sTextView = photoTimelapse20sTextView;
    this.photoTimelapse3sTextView = photoTimelapse3sTextView;
    this.photoTimelapse5sTextView = photoTimelapse5sTextView;
    this.photoTimelapseOffTextView = photoTimelapseOffTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPhotoTimelapseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPhotoTimelapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; attaching through addView
    // afterwards lets the same value feed bind in both cases.
    View root = inflater.inflate(R.layout.popup_photo_timelapse, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPhotoTimelapseBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup; if 10s and 20s are found but 3s is not, the block exits
    // with id equal to R.id.photo_timelapse_3s_text_view, and 5s and off are not checked.
    int id;
    missingId: {
      id = R.id.photo_timelapse_10s_text_view;
      TextView photoTimelapse10sTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTimelapse10sTextView == null) {
        break missingId;
      }

      id = R.id.photo_timelapse_20s_text_view;
      TextView photoTimelapse20sTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTimelapse20sTextView == null) {
        break missingId;
      }

      id = R.id.photo_timelapse_3s_text_view;
      TextView photoTimelapse3sTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTimelapse3sTextView == null) {
        break missingId;
      }

      id = R.id.photo_timelapse_5s_text_view;
      TextView photoTimelapse5sTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTimelapse5sTextView == null) {
        break missingId;
      }

      id = R.id.photo_timelapse_off_text_view;
      TextView photoTimelapseOffTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTimelapseOffTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView and otherwise throws ClassCastException.
      return new PopupPhotoTimelapseBinding((CardView) rootView, photoTimelapse10sTextView,
          photoTimelapse20sTextView, photoTimelapse3sTextView, photoTimelapse5sTextView,
          photoTimelapseOffTextView);
    }
    // Builds the error from the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
