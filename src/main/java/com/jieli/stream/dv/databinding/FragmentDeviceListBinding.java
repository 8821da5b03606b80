/*
 * Wraps the inflated fragment_device_list layout in an object whose final fields hold its
 * FrameLayout root and four child views, so callers reach them without their own findViewById
 * calls. Both inflate overloads end in bind, which looks each child up by id and only then runs
 * the private constructor, so an instance exists only when all four views were found. The fields
 * are set once, and getRoot returns the same root on every call.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceListBinding implements ViewBinding {
  /**
   * The root of the layout. bind casts the passed view to FrameLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deviceListSwitchSearchMode;

  @NonNull
  public final TextView deviceListTitle;

  @NonNull
  public final RelativeLayout deviceListTopBar;

  @NonNull
  public final TextView goToWifi;

  private FragmentDeviceListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView deviceListSwitchSearchMode, @NonNull TextView deviceListTitle,
      @NonNull RelativeLayout deviceListTopBar, @NonNull TextView goToWifi) {
    this.rootView = rootView;
    this.deviceListSwitchSearchMode = deviceListSwitchSearchMode;
    this.deviceListTitle = deviceListTitle;
    this.deviceListTopBar = deviceListTopBar;
    this.goToWifi = goToWifi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the parent only
    // supplies layout params here and the view is added below. A true attachToParent needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the first view not
    // found. For example, if a layout lacks go_to_wifi, the first three checks pass and id ends as
    // R.id.go_to_wifi.
    missingId: {
      id = R.id.device_list_switch_search_mode;
      ImageView deviceListSwitchSearchMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceListSwitchSearchMode == null) {
        break missingId;
      }

      id = R.id.device_list_title;
      TextView deviceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceListTitle == null) {
        break missingId;
      }

      id = R.id.device_list_top_bar;
      RelativeLayout deviceListTopBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceListTopBar == null) {
        break missingId;
      }

      id = R.id.go_to_wifi;
      TextView goToWifi = ViewBindings.findChildViewById(rootView, id);
      if (goToWifi == null) {
        break missingId;
      }

      return new FragmentDeviceListBinding((FrameLayout) rootView, deviceListSwitchSearchMode,
          deviceListTitle, deviceListTopBar, goToWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
