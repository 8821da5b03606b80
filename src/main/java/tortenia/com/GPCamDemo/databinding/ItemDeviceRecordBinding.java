/*
 * Binds the item_device_record layout, a row showing a device icon and background, name, firmware
 * version and last connect time, with check-update and delete-device areas. inflate builds the
 * tree and passes its root to bind. bind looks up nine children in a fixed order and only then
 * builds the immutable instance, so every field is non-null once it exists. Unlike the other rows,
 * the root has no field of its own and is reached only through getRoot.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;

import tortenia.com.GPCamDemo.R;

public final class ItemDeviceRecordBinding implements ViewBinding {
  /**
   * The row's outer ShapeConstraintLayout. It is typed from a cast in bind rather than found by
   * id.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheckUpdate;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ShapeLinearLayout llCheckUpdate;

  @NonNull
  public final ShapeLinearLayout llDeleteDevice;

  @NonNull
  public final ShapeLinearLayout llDeviceIconBg;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvLastConnectTime;

  /**
   * Called only from bind, after every child view has been found.
   */
  private ItemDeviceRecordBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView ivCheckUpdate, @NonNull ImageView ivDeviceIcon,
      @NonNull ShapeLinearLayout llCheckUpdate, @NonNull ShapeLinearLayout llDeleteDevice,
      @NonNull ShapeLinearLayout llDeviceIconBg, @NonNull TextView tvCheckUpdate,
      @NonNull TextView tvDeviceName, @NonNull TextView tvFirmwareVersion,
      @NonNull TextView tvLastConnectTime) {
    this.rootView = rootView;
    this.ivCheckUpdate = ivCheckUpdate;
    this.ivDeviceIcon = ivDeviceIcon;
    this.llCheckUpdate = llCheckUpdate;
    this.llDeleteDevice = llDeleteDevice;
    this.llDeviceIconBg = llDeviceIconBg;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvDeviceName = tvDeviceName;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvLastConnectTime = tvLastConnectTime;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached row whose root has no parent layout params.
   */
  @NonNull
  public static ItemDeviceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; attaching happens below.
    View root = inflater.inflate(R.layout.item_device_record, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceRecordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // No root cast happens up front here. A root of the wrong type passes every lookup and fails
      // only at construction.
      id = R.id.ivCheckUpdate;
      ImageView ivCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ivDeviceIcon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.llCheckUpdate;
      ShapeLinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.llDeleteDevice;
      ShapeLinearLayout llDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteDevice == null) {
        break missingId;
      }

      id = R.id.llDeviceIconBg;
      ShapeLinearLayout llDeviceIconBg = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceIconBg == null) {
        break missingId;
      }

      id = R.id.tvCheckUpdate;
      TextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvFirmwareVersion;
      TextView tvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tvLastConnectTime;
      TextView tvLastConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastConnectTime == null) {
        break missingId;
      }

      // Cast point for the root: a non-ShapeConstraintLayout root throws ClassCastException here,
      // after all nine lookups succeed.
      return new ItemDeviceRecordBinding((ShapeConstraintLayout) rootView, ivCheckUpdate,
          ivDeviceIcon, llCheckUpdate, llDeleteDevice, llDeviceIconBg, tvCheckUpdate, tvDeviceName,
          tvFirmwareVersion, tvLastConnectTime);
    }
    // Example: a layout without llDeleteDevice breaks out with id set to R.id.llDeleteDevice. The
    // message then carries that resource name, and the later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
