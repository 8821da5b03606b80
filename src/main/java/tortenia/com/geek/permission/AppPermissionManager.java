/*
 * Static helpers check and request the runtime permissions and system switches for Bluetooth,
 * location, notifications, storage, microphone and camera. The has/is methods read the current
 * grant or switch state. The request methods start an XXPermissions request with a fresh
 * PermissionDescription and PermissionInterceptor, and the result reaches the caller's
 * OnPermissionCallback later. Below Android 12 (API 31), Bluetooth also depends on location:
 * hasBlePermissions adds the location grants, isBleEnvironmentReady adds the location switch, and
 * requestBle first calls checkLocationSwitch. The class keeps no state of its own.
 */
package tortenia.com.geek.permission;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionManager {

    /**
     * Opens the system enable-Bluetooth prompt only when the adapter is not on. On Android 12+ the
     * intent is sent only if BLUETOOTH_CONNECT is already granted; without it the method does
     * nothing and reports nothing.
     */
    public static void setBleEnable(Context context) {
        if (!isBluetoothEnabled()) {
            if (isAtLeastAndroid12()) {
                if (XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothConnectPermission())) {
                    context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                }
            } else {
                context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
        }
    }


    /**
     * Asks the permission object itself, where the other checks here go through XXPermissions.
     */
    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return permission.isGrantedPermission(context);
    }

    public static boolean isAtLeastAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isBluetoothEnabled() {
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * With no default adapter, 0 is returned; it never equals STATE_ON, so isBluetoothEnabled
     * reports false instead of failing on a null adapter.
     */
    public static int getBluetoothState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null ? bluetoothAdapter.getState() : 0;
    }

    /**
     * Connect and scan grants are read on every version. Below Android 12, fine and coarse
     * location must both be granted too, so on API 30 with only coarse location this returns
     * false.
     */
    public static boolean hasBlePermissions(Context context) {
        boolean hasBleGranted = XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothConnectPermission());
        boolean hasScanGranted = XXPermissions.isGrantedPermission(context, PermissionLists.getBluetoothScanPermission());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            boolean hasLocationGranted = XXPermissions.isGrantedPermission(context, PermissionLists.getAccessFineLocationPermission())
                    && XXPermissions.isGrantedPermission(context, PermissionLists.getAccessCoarseLocationPermission());
            return hasBleGranted && hasScanGranted && hasLocationGranted;
        } else {
            return hasBleGranted && hasScanGranted;
        }
    }

    /**
     * On Android 12+ the permissions alone make it ready. Below that the location switch must also
     * be on, because hasBlePermissions checks only grants.
     */
    public static boolean isBleEnvironmentReady(Activity activity) {
        if (hasBlePermissions(activity)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return isLocationEnabled();
            }
            return true;
        }
        return false;
    }


    /**
     * Uses the application context, not a caller's. From API 28 the single location switch is
     * read; before that, GPS or network provider being enabled counts as on. A null manager counts
     * as off.
     */
    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void setLocationEnableSetting(Context context) {
        context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void setAppSetting(Context context) {
        XXPermissions.startPermissionActivity(context);
    }

    /**
     * Starts a request only when notifications are not granted yet. Both callbacks are empty, so
     * the outcome is not acted on here.
     */
    public static void checkNotificationPermission(Activity activity) {
        if (!XXPermissions.isGrantedPermission(activity, PermissionLists.getPostNotificationsPermission())) {
            requestPostNotifications(activity, new OnPermissionCallback() {
                @Override
                public void onGranted(List<IPermission> grantedList, boolean all) {

                }

                @Override
                public void onDenied(List<IPermission> deniedList, boolean never) {

                }
            });
        }
    }

    public static void requestPostNotifications(Activity context, OnPermissionCallback onPermissionCallback) {
        XXPermissions.with(context)
                .permission(PermissionLists.getPostNotificationsPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }

    /**
     * Returns true at once when location is on. Otherwise it shows a dialog whose listener opens
     * location settings, then returns false straight away without waiting for the user, so callers
     * must try again later.
     */
    public static boolean checkLocationSwitch(Activity activity) {
        if (AppPermissionManager.isLocationEnabled()) {
            return true;
        }
        new MessageDialog.Builder(activity)
                .setMessage(R.string.location_service_open_hint)
                .setListener(dialog -> AppPermissionManager.setLocationEnableSetting(activity))
                .show();
        return false;
    }


    /**
     * Below Android 12, when location is off only the dialog appears: no request is made and the
     * callback never fires. Connect and scan are requested together in one dialog.
     */
    public static void requestBle(Activity context, OnPermissionCallback onPermissionCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!checkLocationSwitch(context)) return;
        }
        XXPermissions.with(context)
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothScanPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }


    /**
     * The location dialog needs an Activity, so a fragment with no activity falls back to the top
     * activity.
     */
    public static void requestBle(Fragment context, OnPermissionCallback onPermissionCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Activity activity = context.getActivity() != null ? context.getActivity() : ActivityUtils.getTopActivity();
            if (!checkLocationSwitch(activity)) return;
        }
        XXPermissions.with(context)
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothScanPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }


    /**
     * Unlike the Activity overload, this checks the location switch on every Android version
     * before requesting.
     */
    public static void requestLocation(Fragment context, OnPermissionCallback onPermissionCallback) {
        Activity activity = context.getActivity() != null ? context.getActivity() : ActivityUtils.getTopActivity();
        if (!checkLocationSwitch(activity)) return;
        XXPermissions.with(context)
                .permission(PermissionLists.getAccessFineLocationPermission())
                .permission(PermissionLists.getAccessCoarseLocationPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }

    /**
     * No location-switch check here, so the request goes ahead even while location is off.
     */
    public static void requestLocation(Activity context, OnPermissionCallback onPermissionCallback) {
        XXPermissions.with(context)
                .permission(PermissionLists.getAccessFineLocationPermission())
                .permission(PermissionLists.getAccessCoarseLocationPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }


    /**
     * With a null callback, Android 10+ still takes the request path below rather than skipping
     * it.
     */
    public static void requestStorage(Activity context, OnPermissionCallback onPermissionCallback) {
        // From Android 10 on, a given callback is reported as granted without a request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && onPermissionCallback != null) {
            onPermissionCallback.onGranted(new ArrayList<>(), true);
        } else {
            XXPermissions.with(context)
                    .permission(PermissionLists.getWriteExternalStoragePermission())
                    .description(new PermissionDescription())
                    .interceptor(new PermissionInterceptor())
                    .request(onPermissionCallback);
        }
    }


    public static void requestMic(Activity context, OnPermissionCallback onPermissionCallback) {
        XXPermissions.with(context)
                .permission(PermissionLists.getRecordAudioPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }

    public static void requestCamera(Activity context, OnPermissionCallback onPermissionCallback) {
        XXPermissions.with(context)
                .permission(PermissionLists.getCameraPermission())
                .description(new PermissionDescription())
                .interceptor(new PermissionInterceptor())
                .request(onPermissionCallback);
    }


    /**
     * Matches requestStorage: from Android 10 on, storage is treated as held without any check.
     */
    public static boolean hasStoragePermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return XXPermissions.isGrantedPermission(context, PermissionLists.getWriteExternalStoragePermission());
        }
    }

    /**
     * Needs both fine and coarse location and reads them through the application context, so no
     * caller context is required.
     */
    public static boolean hasLocationPermission() {
        return XXPermissions.isGrantedPermission(Utils.getApp(), PermissionLists.getAccessFineLocationPermission()) &&
                XXPermissions.isGrantedPermission(Utils.getApp(), PermissionLists.getAccessCoarseLocationPermission());
    }
}
