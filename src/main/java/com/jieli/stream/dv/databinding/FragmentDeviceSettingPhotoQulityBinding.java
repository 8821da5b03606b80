/*
 * Binds fragment_device_setting_photo_qulity, a LinearLayout holding a TextView, a RadioGroup and
 * three RadioButtons, to final fields. inflate creates the tree and passes it to bind, which
 * checks five ids one after another. The first absent view stops it with a NullPointerException
 * naming that view; otherwise the private constructor stores all of them. Nothing in this class
 * links the buttons to the group or reads their checked state; callers do that through the public
 * fields.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentDeviceSettingPhotoQulityBinding implements ViewBinding {
  /**
   * The root. bind casts the view it receives to LinearLayout, so a different root type throws a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton hdRbtn;

  @NonNull
  public final RadioButton loRbtn;

  @NonNull
  public final RadioButton mdRbtn;

  @NonNull
  public final TextView photoQualityValue;

  @NonNull
  public final RadioGroup photoQulityRadioGroup;

  private FragmentDeviceSettingPhotoQulityBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton hdRbtn, @NonNull RadioButton loRbtn, @NonNull RadioButton mdRbtn,
      @NonNull TextView photoQualityValue, @NonNull RadioGroup photoQulityRadioGroup) {
    this.rootView = rootView;
    this.hdRbtn = hdRbtn;
    this.loRbtn = loRbtn;
    this.mdRbtn = mdRbtn;
    this.photoQualityValue = photoQualityValue;
    this.photoQulityRadioGroup = photoQulityRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingPhotoQulityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSettingPhotoQulityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand only when attachToParent is true. In that case
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_device_setting_photo_qulity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingPhotoQulityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If hd_rbtn and lo_rbtn are present but md_rbtn is missing, the third check breaks with id
    // equal to R.id.md_rbtn, and photo_quality_value and photo_qulity_radio_group are never looked
    // up.
    missingId: {
      id = R.id.hd_rbtn;
      RadioButton hdRbtn = ViewBindings.findChildViewById(rootView, id);
      if (hdRbtn == null) {
        break missingId;
      }

      id = R.id.lo_rbtn;
      RadioButton loRbtn = ViewBindings.findChildViewById(rootView, id);
      if (loRbtn == null) {
        break missingId;
      }

      id = R.id.md_rbtn;
      RadioButton mdRbtn = ViewBindings.findChildViewById(rootView, id);
      if (mdRbtn == null) {
        break missingId;
      }

      id = R.id.photo_quality_value;
      TextView photoQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (photoQualityValue == null) {
        break missingId;
      }

      id = R.id.photo_qulity_radio_group;
      RadioGroup photoQulityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (photoQulityRadioGroup == null) {
        break missingId;
      }

      return new FragmentDeviceSettingPhotoQulityBinding((LinearLayout) rootView, hdRbtn, loRbtn,
          mdRbtn, photoQualityValue, photoQulityRadioGroup);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message. It
    // can itself throw Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
