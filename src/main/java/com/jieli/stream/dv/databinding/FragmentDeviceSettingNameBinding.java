/*
 * Holds the views of fragment_device_setting_name: a LinearLayout root with one EditText and two
 * TextViews. inflate builds the view tree and hands it to bind, which finds the three children by
 * id in a fixed order and constructs the binding only when every one is present.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceSettingNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText deviceSettingNameEt;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView wifiSsidPrefixTv;

  /**
   * Private, so every instance comes from bind and holds views that match the non-null
   * annotations.
   */
  private FragmentDeviceSettingNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText deviceSettingNameEt, @NonNull TextView tipTv,
      @NonNull TextView wifiSsidPrefixTv) {
    this.rootView = rootView;
    this.deviceSettingNameEt = deviceSettingNameEt;
    this.tipTv = tipTv;
    this.wifiSsidPrefixTv = wifiSsidPrefixTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSettingNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The one-argument inflate passes a null parent
    // and false, which inflates a detached view without any parent layout params.
    View root = inflater.inflate(R.layout.fragment_device_setting_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order edit text, tip, prefix. findChildViewById searches below rootView,
    // so a match on the root itself does not count. If tip_tv were missing, id would hold
    // R.id.tip_tv at the break and the prefix view would not be searched.
    missingId: {
      id = R.id.device_setting_name_et;
      EditText deviceSettingNameEt = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingNameEt == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.wifi_ssid_prefix_tv;
      TextView wifiSsidPrefixTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsidPrefixTv == null) {
        break missingId;
      }

      return new FragmentDeviceSettingNameBinding((LinearLayout) rootView, deviceSettingNameEt,
          tipTv, wifiSsidPrefixTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
