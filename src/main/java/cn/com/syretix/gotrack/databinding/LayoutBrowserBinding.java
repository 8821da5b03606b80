/*
 * Binds the layout_browser layout: a LinearLayout root holding two ImageButton and two TextView
 * descendants. inflate builds the tree and hands the root to bind. bind looks up
 * browser_photo_button, browser_photo_number, browser_video_button and browser_video_number in
 * that order. It either constructs the binding or throws, naming the first id not found.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class LayoutBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton browserPhotoButton;

  @NonNull
  public final TextView browserPhotoNumber;

  @NonNull
  public final ImageButton browserVideoButton;

  @NonNull
  public final TextView browserVideoNumber;

  /**
   * ImageButton and TextView parameters alternate here. Swapping two of the same type would still
   * compile, so the argument order in bind must match this signature exactly.
   */
  private LayoutBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton browserPhotoButton, @NonNull TextView browserPhotoNumber,
      @NonNull ImageButton browserVideoButton, @NonNull TextView browserVideoNumber) {
    this.rootView = rootView;
    this.browserPhotoButton = browserPhotoButton;
    this.browserPhotoNumber = browserPhotoNumber;
    this.browserVideoButton = browserVideoButton;
    this.browserVideoNumber = browserVideoNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the LinearLayout root itself is returned and searched. A true
    // attachToParent with a null parent makes the following addView throw.
    View root = inflater.inflate(R.layout.layout_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrowserBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // Left only through a break, because the block ends in a return. Since the lookups run in
    // order, a tree missing both buttons reports browser_photo_button.
    missingId: {
      id = R.id.browser_photo_button;
      ImageButton browserPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (browserPhotoButton == null) {
        break missingId;
      }

      id = R.id.browser_photo_number;
      TextView browserPhotoNumber = ViewBindings.findChildViewById(rootView, id);
      if (browserPhotoNumber == null) {
        break missingId;
      }

      id = R.id.browser_video_button;
      ImageButton browserVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (browserVideoButton == null) {
        break missingId;
      }

      id = R.id.browser_video_number;
      TextView browserVideoNumber = ViewBindings.findChildViewById(rootView, id);
      if (browserVideoNumber == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all four lookups succeed. A root of another
      // class therefore throws a ClassCastException here.
      return new LayoutBrowserBinding((LinearLayout) rootView, browserPhotoButton,
          browserPhotoNumber, browserVideoButton, browserVideoNumber);
    }
    // Converts the last id tried into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
