/*
 * Binds the popup_photo_burst layout, a CardView holding four TextViews, to typed fields. inflate
 * creates the view tree and hands it to bind, which finds each TextView by ID in a fixed order and
 * builds the instance only when all four exist. Every field is final and set once, so a binding
 * stays tied to the view tree it was built from.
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

public final class PopupPhotoBurstBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView photoBurst10TextView;

  @NonNull
  public final TextView photoBurst3TextView;

  @NonNull
  public final TextView photoBurst5TextView;

  @NonNull
  public final TextView photoBurstOffTextView;

  private PopupPhotoBurstBinding(@NonNull CardView rootView, @NonNull TextView photoBurst10TextView,
      @NonNull TextView photoBurst3TextView, @NonNull TextView photoBurst5TextView,
      @NonNull TextView photoBurstOffTextView) {
    this.rootView = rootView;
    this.photoBurst10TextView = photoBurst10TextView;
    this.photoBurst3TextView = photoBurst3TextView;
    this.photoBurst5TextView = photoBurst5TextView;
    this.photoBurstOffTextView = photoBurstOffTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPhotoBurstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPhotoBurstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the CardView itself; the parent, if any, only
    // supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.popup_photo_burst, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPhotoBurstBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the absent ID; lookups run 10, 3, 5, then
    // off, and only the first missing one is reported.
    int id;
    missingId: {
      id = R.id.photo_burst_10_text_view;
      TextView photoBurst10TextView = ViewBindings.findChildViewById(rootView, id);
      if (photoBurst10TextView == null) {
        break missingId;
      }

      id = R.id.photo_burst_3_text_view;
      TextView photoBurst3TextView = ViewBindings.findChildViewById(rootView, id);
      if (photoBurst3TextView == null) {
        break missingId;
      }

      id = R.id.photo_burst_5_text_view;
      TextView photoBurst5TextView = ViewBindings.findChildViewById(rootView, id);
      if (photoBurst5TextView == null) {
        break missingId;
      }

      id = R.id.photo_burst_off_text_view;
      TextView photoBurstOffTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoBurstOffTextView == null) {
        break missingId;
      }

      return new PopupPhotoBurstBinding((CardView) rootView, photoBurst10TextView,
          photoBurst3TextView, photoBurst5TextView, photoBurstOffTextView);
    }
    // The NullPointerException message ends with the resource name, such as
    // id/photo_burst_3_text_view when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
