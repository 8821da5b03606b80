/*
 * Binds the fragment_device_advanced_settings layout, a LinearLayout root, to its one ListView
 * child. Either inflate overload builds the layout and calls bind, which checks that single child
 * directly and throws a NullPointerException naming device_advanced_setting_list_view if it is
 * absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView deviceAdvancedSettingListView;

  private FragmentDeviceAdvancedSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView deviceAdvancedSettingListView) {
    this.rootView = rootView;
    this.deviceAdvancedSettingListView = deviceAdvancedSettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent layout params, root left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params; attaching is done by addView below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_device_advanced_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceAdvancedSettingsBinding bind(@NonNull View rootView) {
    int id = R.id.device_advanced_setting_list_view;
    // Only children of rootView are searched, so a root that is not a ViewGroup also ends in the
    // exception.
    ListView deviceAdvancedSettingListView = ViewBindings.findChildViewById(rootView, id);
    if (deviceAdvancedSettingListView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // ClassCastException if rootView is not a LinearLayout.
    return new FragmentDeviceAdvancedSettingsBinding((LinearLayout) rootView,
        deviceAdvancedSettingListView);
  }
}
