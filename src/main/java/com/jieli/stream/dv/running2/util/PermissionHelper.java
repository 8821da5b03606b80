package com.jieli.stream.dv.running2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Permission Helper
 */
public final class PermissionHelper {
    /**
     * Instance field on a class whose members are all static, so no static method can use it.
     */
    private final String tag = this.getClass().getSimpleName();
    public static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * @param context    Context
     * @param permission Single Permission
     * @return Check if granted
     */
    public static boolean checkIfGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == GRANTED;
    }

    /**
     * Request Single Permission In Activity
     *
     * @param activity    Activity
     * @param permission  Single Permission
     * @param requestCode Request Code
     */
    public static void request(Activity activity, String permission, int requestCode) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Request Multi Permission In Activity
     *
     * @param activity    Activity
     * @param permissions Multi Permission
     * @param requestCode Request Code
     */
    public static void request(Activity activity, List<String> permissions, int requestCode) {
        // An empty list makes no request, so no result callback arrives for that request code.
        if (permissions.size() > 0) {
            String[] reqPermissions = permissions.toArray(new String[permissions.size()]);
            activity.requestPermissions(reqPermissions, requestCode);
        }
    }

    /**
     * Request Single Permission In Fragment
     *
     * @param fragment    Fragment
     * @param permission  Single Permission
     * @param requestCode Request Code
     */
    public static void request(Fragment fragment, String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Request Multi Permission In Fragment
     *
     * @param fragment    Fragment
     * @param permissions Multi Permission
     * @param requestCode Request Code
     */
    public static void request(Fragment fragment, List<String> permissions, int requestCode) {
        if (permissions.size() > 0) {
            String[] reqPermissions = permissions.toArray(new String[permissions.size()]);
            fragment.requestPermissions(reqPermissions, requestCode);
        }
    }

    /**
     * Get Storage Permission List for Versions
     *
     * @return Storage Permission List
     */
    public static String[] getStoragePermissions() {
        // Up to P both read and write storage permissions are requested; on Q only read is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // After Q this returns null rather than an empty array, so callers must check for null
        // before use.
        return null;
    }
}
