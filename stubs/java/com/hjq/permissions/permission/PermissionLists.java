// Stand-in for com.hjq.permissions.permission.PermissionLists (getActivity XXPermissions library): the permissions the app asks for.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return new RuntimePermission(Manifest.permission.CAMERA, Build.VERSION_CODES.M);
    }

    public static IPermission getRecordAudioPermission() {
        return new RuntimePermission(Manifest.permission.RECORD_AUDIO, Build.VERSION_CODES.M);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_FINE_LOCATION, Build.VERSION_CODES.M);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new RuntimePermission(Manifest.permission.ACCESS_COARSE_LOCATION, Build.VERSION_CODES.M);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new RuntimePermission(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S);
    }

    public static IPermission getBluetoothScanPermission() {
        return new RuntimePermission(Manifest.permission.BLUETOOTH_SCAN, Build.VERSION_CODES.S);
    }

    public static IPermission getReadExternalStoragePermission() {
        return new RuntimePermission(Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION_CODES.M);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Build.VERSION_CODES.M);
    }

    public static IPermission getPostNotificationsPermission() {
        return new RuntimePermission(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU) {
            @Override
            public boolean isGrantedPermission(Context context) {
                // Before Android 13 notifications are switched in the settings, not requested.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    return NotificationManagerCompat.from(context).areNotificationsEnabled();
                }
                return super.isGrantedPermission(context);
            }
        };
    }

    /** Access to notifications (a notification listener): switched on in the system settings. */
    public static IPermission getNotificationServicePermission() {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE;
            }

            @Override
            public int getFromAndroidVersion() {
                return Build.VERSION_CODES.JELLY_BEAN_MR2;
            }

            @Override
            public boolean isRuntimePermission() {
                return false;
            }

            @Override
            public boolean isGrantedPermission(Context context) {
                return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
            }

            @Override
            public String toString() {
                return getPermissionName();
            }
        };
    }
}
