/*
 * Binds fragment_device_setting_pwd, a LinearLayout root with two EditText fields, to public final
 * fields through inflate or bind. Both inflate overloads end in bind, so the same lookup and
 * failure rules apply whichever entry point is used.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceSettingPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText pwdSettingComfirEt;

  @NonNull
  public final EditText pwdSettingEt;

  private FragmentDeviceSettingPwdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText pwdSettingComfirEt, @NonNull EditText pwdSettingEt) {
    this.rootView = rootView;
    this.pwdSettingComfirEt = pwdSettingComfirEt;
    this.pwdSettingEt = pwdSettingEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSettingPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attachment is a separate addView
    // call, made only when requested and only valid with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_setting_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for which id the error names. pwd_setting_comfir_et is checked first, so
    // if both fields are absent, the message names that one.
    missingId: {
      id = R.id.pwd_setting_comfir_et;
      EditText pwdSettingComfirEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdSettingComfirEt == null) {
        break missingId;
      }

      id = R.id.pwd_setting_et;
      EditText pwdSettingEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdSettingEt == null) {
        break missingId;
      }

      return new FragmentDeviceSettingPwdBinding((LinearLayout) rootView, pwdSettingComfirEt,
          pwdSettingEt);
    }
    // The message is built from the id set by the last assignment before the break, which is the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
