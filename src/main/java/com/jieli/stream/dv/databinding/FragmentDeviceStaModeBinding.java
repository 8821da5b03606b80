/*
 * Binds fragment_device_sta_mode, a RelativeLayout root whose eight required children are two
 * EditTexts, a CheckBox, an ImageView, a Button, two further RelativeLayouts and a TextView.
 * inflate produces the view tree, and bind resolves the children by id in alphabetical field
 * order, building the binding only when all eight are present. The two inner RelativeLayouts are
 * exposed as fields alongside the other views. All fields are final, so one binding stays tied to
 * the one tree it was built from.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceStaModeBinding implements ViewBinding {
  /**
   * Typed RelativeLayout like wifiMsgPwdLayout and wifiMsgSsidLayout, but it is a separate view.
   * findChildViewById skips the root, so those two fields always refer to descendants found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editWifiPwd;

  @NonNull
  public final EditText editWifiSsid;

  @NonNull
  public final CheckBox saveStaMsg;

  @NonNull
  public final ImageView showOrHidePwd;

  @NonNull
  public final Button switchStaBtn;

  @NonNull
  public final RelativeLayout wifiMsgPwdLayout;

  @NonNull
  public final RelativeLayout wifiMsgSsidLayout;

  @NonNull
  public final TextView wifiMsgTip;

  /**
   * Private. Its argument order must match the call at the end of bind, because several parameters
   * share a type (two EditTexts, two RelativeLayouts) and a swap would still compile.
   */
  private FragmentDeviceStaModeBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editWifiPwd, @NonNull EditText editWifiSsid, @NonNull CheckBox saveStaMsg,
      @NonNull ImageView showOrHidePwd, @NonNull Button switchStaBtn,
      @NonNull RelativeLayout wifiMsgPwdLayout, @NonNull RelativeLayout wifiMsgSsidLayout,
      @NonNull TextView wifiMsgTip) {
    this.rootView = rootView;
    this.editWifiPwd = editWifiPwd;
    this.editWifiSsid = editWifiSsid;
    this.saveStaMsg = saveStaMsg;
    this.showOrHidePwd = showOrHidePwd;
    this.switchStaBtn = switchStaBtn;
    this.wifiMsgPwdLayout = wifiMsgPwdLayout;
    this.wifiMsgSsidLayout = wifiMsgSsidLayout;
    this.wifiMsgTip = wifiMsgTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceStaModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStaModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only if asked. A true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_device_sta_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStaModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the first five views are present and wifi_msg_pwd_layout is missing, the sixth check
    // breaks, id holds R.id.wifi_msg_pwd_layout, and the ssid layout and the tip are never
    // searched.
    missingId: {
      id = R.id.edit_wifi_pwd;
      EditText editWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (editWifiPwd == null) {
        break missingId;
      }

      id = R.id.edit_wifi_ssid;
      EditText editWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (editWifiSsid == null) {
        break missingId;
      }

      id = R.id.save_sta_msg;
      CheckBox saveStaMsg = ViewBindings.findChildViewById(rootView, id);
      if (saveStaMsg == null) {
        break missingId;
      }

      id = R.id.show_or_hide_pwd;
      ImageView showOrHidePwd = ViewBindings.findChildViewById(rootView, id);
      if (showOrHidePwd == null) {
        break missingId;
      }

      id = R.id.switch_sta_btn;
      Button switchStaBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchStaBtn == null) {
        break missingId;
      }

      id = R.id.wifi_msg_pwd_layout;
      RelativeLayout wifiMsgPwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiMsgPwdLayout == null) {
        break missingId;
      }

      id = R.id.wifi_msg_ssid_layout;
      RelativeLayout wifiMsgSsidLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiMsgSsidLayout == null) {
        break missingId;
      }

      id = R.id.wifi_msg_tip;
      TextView wifiMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (wifiMsgTip == null) {
        break missingId;
      }

      return new FragmentDeviceStaModeBinding((RelativeLayout) rootView, editWifiPwd, editWifiSsid,
          saveStaMsg, showOrHidePwd, switchStaBtn, wifiMsgPwdLayout, wifiMsgSsidLayout,
          wifiMsgTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
