/*
 * Binds the three TextViews of the popup_preview_quality layout, whose root is a CardView. inflate
 * produces the view tree and calls bind, which checks high, low and mid by ID in that order. The
 * constructor runs only after all three are found, so each public field is set and non-null for
 * the life of the binding.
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

public final class PopupPreviewQualityBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView previewQualityHighTextView;

  @NonNull
  public final TextView previewQualityLowTextView;

  @NonNull
  public final TextView previewQualityMidTextView;

  private PopupPreviewQualityBinding(@NonNull CardView rootView,
      @NonNull TextView previewQualityHighTextView, @NonNull TextView previewQualityLowTextView,
      @NonNull TextView previewQualityMidTextView) {
    this.rootView = rootView;
    this.previewQualityHighTextView = previewQualityHighTextView;
    this.previewQualityLowTextView = previewQualityLowTextView;
    this.previewQualityMidTextView = previewQualityMidTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPreviewQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPreviewQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the CardView root, never parent, because attachToRoot is false; parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.popup_preview_quality, parent, false);
    // attachToParent true assumes a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPreviewQualityBinding bind(@NonNull View rootView) {
    // Names the view being searched for; if low is missing, the break leaves
    // R.id.preview_quality_low_text_view here for the message.
    int id;
    missingId: {
      id = R.id.preview_quality_high_text_view;
      TextView previewQualityHighTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewQualityHighTextView == null) {
        break missingId;
      }

      id = R.id.preview_quality_low_text_view;
      TextView previewQualityLowTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewQualityLowTextView == null) {
        break missingId;
      }

      id = R.id.preview_quality_mid_text_view;
      TextView previewQualityMidTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewQualityMidTextView == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException at this cast.
      return new PopupPreviewQualityBinding((CardView) rootView, previewQualityHighTextView,
          previewQualityLowTextView, previewQualityMidTextView);
    }
    // Missing views are reported as NullPointerException carrying the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
