/*
 * Binds the fragment_app_advanced_settings layout, a LinearLayout root with one ListView child, to
 * a typed field. The inflate overloads build that layout and call bind, which with a single child
 * checks it directly rather than through a labeled block and throws a NullPointerException naming
 * app_advanced_setting_list_view when it is absent.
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

public final class FragmentAppAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView appAdvancedSettingListView;

  private FragmentAppAdvancedSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView appAdvancedSettingListView) {
    this.rootView = rootView;
    this.appAdvancedSettingListView = appAdvancedSettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here; attachToParent true calls addView on it, so it must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_app_advanced_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppAdvancedSettingsBinding bind(@NonNull View rootView) {
    int id = R.id.app_advanced_setting_list_view;
    // Null also results when rootView is not a ViewGroup, since only its children are searched.
    ListView appAdvancedSettingListView = ViewBindings.findChildViewById(rootView, id);
    if (appAdvancedSettingListView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // ClassCastException if the root is not a LinearLayout.
    return new FragmentAppAdvancedSettingsBinding((LinearLayout) rootView,
        appAdvancedSettingListView);
  }
}
