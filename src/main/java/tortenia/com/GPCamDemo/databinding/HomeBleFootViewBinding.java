/*
 * Inflates or wraps the home_ble_foot_view layout and holds typed references to its root
 * LinearLayout, one ImageView and two TextViews. Both inflate overloads lead into bind. bind looks
 * up each child by id and builds the instance only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. Callers read the public fields after
 * construction and use getRoot() wherever the layout is hosted.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class HomeBleFootViewBinding implements ViewBinding {

  /**
   * Private, so the root is reached only through getRoot, whose return type is narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvState;

  private HomeBleFootViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView tvConnect, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvConnect = tvConnect;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBleFootViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBleFootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned view is the layout's own root rather than
    // the parent. Passing the parent still lets the inflater build layout params that match it.
    View root = inflater.inflate(R.layout.home_ble_foot_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBleFootViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HomeBleFootViewBinding((LinearLayout) rootView, imageView, tvConnect, tvState);
    }
    // Example: if only tvConnect is absent, id still holds R.id.tvConnect when the block is left,
    // so the message ends with the resource name for id/tvConnect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
