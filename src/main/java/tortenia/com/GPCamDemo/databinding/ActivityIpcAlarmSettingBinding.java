/*
 * Binds the two required children of the alarm-settings layout, a RecyclerView and a TitleBar,
 * under a LinearLayout root. Both inflate overloads inflate R.layout.activity_ipc_alarm_setting
 * and pass the root to bind. bind checks both IDs and either builds the binding or throws naming
 * the first ID it could not find.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityIpcAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAlarmSettings;

  @NonNull
  public final TitleBar titleBar;

  private ActivityIpcAlarmSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAlarmSettings, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.rvAlarmSettings = rvAlarmSettings;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpcAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpcAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root even when the caller asks to
    // attach; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ipc_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpcAlarmSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_alarm_settings is checked before titleBar, so a layout missing both reports
      // rv_alarm_settings.
      id = R.id.rv_alarm_settings;
      RecyclerView rvAlarmSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmSettings == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityIpcAlarmSettingBinding((LinearLayout) rootView, rvAlarmSettings, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
