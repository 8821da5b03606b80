/*
 * Binds the reboot row, the reset row and the title bar of the device-maintenance layout under a
 * LinearLayout root. The inflate overloads inflate R.layout.activity_ipc_maintain_device and
 * delegate to bind. bind checks the three IDs in a fixed order, so a missing view surfaces as an
 * exception during inflation rather than as a null field later.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityIpcMaintainDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlReboot;

  @NonNull
  public final RelativeLayout rlReset;

  @NonNull
  public final TitleBar titleBar;

  private ActivityIpcMaintainDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlReboot, @NonNull RelativeLayout rlReset,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.rlReboot = rlReboot;
    this.rlReset = rlReset;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpcMaintainDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpcMaintainDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false with a non-null parent so layout params come from the parent while the returned
    // view stays the layout root; attaching then happens by hand, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_ipc_maintain_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpcMaintainDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks is rl_reboot, rl_reset, titleBar; if rl_reset and titleBar were both
      // absent, the message would name rl_reset, the first missing ID.
      id = R.id.rl_reboot;
      RelativeLayout rlReboot = ViewBindings.findChildViewById(rootView, id);
      if (rlReboot == null) {
        break missingId;
      }

      id = R.id.rl_reset;
      RelativeLayout rlReset = ViewBindings.findChildViewById(rootView, id);
      if (rlReset == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rlReboot and rlReset share the RelativeLayout type, so their positions in this call must
      // match the constructor's parameter order or the fields would be swapped.
      return new ActivityIpcMaintainDeviceBinding((LinearLayout) rootView, rlReboot, rlReset,
          titleBar);
    }
    // Converts the numeric id of the first absent view into its package:type/entry resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
