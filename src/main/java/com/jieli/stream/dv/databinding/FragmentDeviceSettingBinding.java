/*
 * Binds fragment_device_setting, whose LinearLayout root must contain a ListView with id
 * device_setting_list_view, to a final field through inflate or bind.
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

public final class FragmentDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView deviceSettingListView;

  private FragmentDeviceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ListView deviceSettingListView) {
    this.rootView = rootView;
    this.deviceSettingListView = deviceSettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from it while leaving
    // the root detached. Attaching happens through addView only when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // This block holds one lookup. If the ListView is absent, getResourceName turns the int id
    // into its full resource name, so the message ends with id/device_setting_list_view rather
    // than a bare number.
    missingId: {
      id = R.id.device_setting_list_view;
      ListView deviceSettingListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingListView == null) {
        break missingId;
      }

      return new FragmentDeviceSettingBinding((LinearLayout) rootView, deviceSettingListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
