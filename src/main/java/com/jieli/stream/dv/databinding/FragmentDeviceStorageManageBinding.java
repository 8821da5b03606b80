/*
 * Binds fragment_device_storage_manage, a LinearLayout root holding a Button, two TextViews, an
 * ImageView and an MPAndroidChart PieChart, to final fields. inflate turns the layout into views
 * and bind finds each one by id, so callers get the chart as a typed PieChart without casting it
 * themselves. A missing view stops bind with a NullPointerException that names it.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.jieli.stream.dv.R;

public final class FragmentDeviceStorageManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deviceStorageFormatBtn;

  @NonNull
  public final TextView fullScreenModeRbtn;

  @NonNull
  public final ImageView itemSettingOneIcon;

  /**
   * Assigned from the generic result of findChildViewById, which is inferred as PieChart. A view
   * with this id but of another class would fail with a ClassCastException inside bind.
   */
  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView tfCapTv;

  private FragmentDeviceStorageManageBinding(@NonNull LinearLayout rootView,
      @NonNull Button deviceStorageFormatBtn, @NonNull TextView fullScreenModeRbtn,
      @NonNull ImageView itemSettingOneIcon, @NonNull PieChart pieChart, @NonNull TextView tfCapTv) {
    this.rootView = rootView;
    this.deviceStorageFormatBtn = deviceStorageFormatBtn;
    this.fullScreenModeRbtn = fullScreenModeRbtn;
    this.itemSettingOneIcon = itemSettingOneIcon;
    this.pieChart = pieChart;
    this.tfCapTv = tfCapTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceStorageManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStorageManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the inflated root its layout params without attaching it. The
    // addView below runs only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_device_storage_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStorageManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Five lookups run in field order, and the first null ends the block. For example, with only
    // tf_cap_tv absent, the four earlier checks pass and the error names tf_cap_tv.
    missingId: {
      id = R.id.device_storage_format_btn;
      Button deviceStorageFormatBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorageFormatBtn == null) {
        break missingId;
      }

      id = R.id.full_screen_mode_rbtn;
      TextView fullScreenModeRbtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenModeRbtn == null) {
        break missingId;
      }

      id = R.id.item_setting_one_icon;
      ImageView itemSettingOneIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingOneIcon == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tf_cap_tv;
      TextView tfCapTv = ViewBindings.findChildViewById(rootView, id);
      if (tfCapTv == null) {
        break missingId;
      }

      return new FragmentDeviceStorageManageBinding((LinearLayout) rootView, deviceStorageFormatBtn,
          fullScreenModeRbtn, itemSettingOneIcon, pieChart, tfCapTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
