/*
 * Wraps the generic activity layout, exposing a RelativeLayout root, a FrameLayout fragment
 * container and a nested binding for an included bottom bar. bind finds each child by id and
 * converts the bottom bar's view into its own PopBottomBarBinding. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class ActivityGenericBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PopBottomBarBinding devPhotoBottomBar;

  @NonNull
  public final FrameLayout genericFragmentLayout;

  private ActivityGenericBinding(@NonNull RelativeLayout rootView,
      @NonNull PopBottomBarBinding devPhotoBottomBar,
      @NonNull FrameLayout genericFragmentLayout) {
    this.rootView = rootView;
    this.devPhotoBottomBar = devPhotoBottomBar;
    this.genericFragmentLayout = genericFragmentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment, when requested, happens through
    // addView on the next lines.
    View root = inflater.inflate(R.layout.activity_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.dev_photo_bottom_bar;
      // This is looked up as a plain View because it is the root of an included layout rather than
      // a typed widget.
      View devPhotoBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (devPhotoBottomBar == null) {
        break missingId;
      }
      // The nested binding resolves the bar's own children, and this happens before the fragment
      // container is checked.
      PopBottomBarBinding binding_devPhotoBottomBar = PopBottomBarBinding.bind(devPhotoBottomBar);

      id = R.id.generic_fragment_layout;
      FrameLayout genericFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericFragmentLayout == null) {
        break missingId;
      }

      return new ActivityGenericBinding((RelativeLayout) rootView, binding_devPhotoBottomBar,
          genericFragmentLayout);
    }
    // The message is built from the id of whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
