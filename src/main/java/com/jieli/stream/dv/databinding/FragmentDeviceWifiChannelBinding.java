/*
 * Binds fragment_device_wifi_channel, whose root is itself a RadioGroup holding two RadioButtons.
 * deviceWifiChannel is not looked up like the other fields: bind casts the root to RadioGroup and
 * stores that same object both as rootView and as deviceWifiChannel, so getRoot() and
 * deviceWifiChannel are one view.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceWifiChannelBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioGroup deviceWifiChannel;

  @NonNull
  public final RadioButton wifiChannel24;

  @NonNull
  public final RadioButton wifiChannel5;

  private FragmentDeviceWifiChannelBinding(@NonNull RadioGroup rootView,
      @NonNull RadioGroup deviceWifiChannel, @NonNull RadioButton wifiChannel24,
      @NonNull RadioButton wifiChannel5) {
    this.rootView = rootView;
    this.deviceWifiChannel = deviceWifiChannel;
    this.wifiChannel24 = wifiChannel24;
    this.wifiChannel5 = wifiChannel5;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceWifiChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceWifiChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView only on request. A true attachToParent with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.fragment_device_wifi_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceWifiChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // There is no lookup here because findChildViewById skips the root view itself. The cast
      // throws a ClassCastException if the root is not a RadioGroup.
      RadioGroup deviceWifiChannel = (RadioGroup) rootView;

      // Only the two buttons can be missing, so id never holds the group's id when the error below
      // is thrown.
      id = R.id.wifi_channel_2_4;
      RadioButton wifiChannel24 = ViewBindings.findChildViewById(rootView, id);
      if (wifiChannel24 == null) {
        break missingId;
      }

      id = R.id.wifi_channel_5;
      RadioButton wifiChannel5 = ViewBindings.findChildViewById(rootView, id);
      if (wifiChannel5 == null) {
        break missingId;
      }

      return new FragmentDeviceWifiChannelBinding((RadioGroup) rootView, deviceWifiChannel,
          wifiChannel24, wifiChannel5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
