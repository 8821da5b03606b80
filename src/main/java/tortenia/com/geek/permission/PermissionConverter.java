/*
 * Turns a list of requested permissions into display strings: one method builds the explanation
 * text and the other the title. Both compare each getPermissionName() with the PermissionLists
 * entries and group fine/coarse location, Bluetooth connect/scan and read/write storage. A
 * contains check keeps a related pair from adding the same line twice, and a newline goes only
 * between lines, never before the first.
 */
package tortenia.com.geek.permission;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.GPCamDemo.R;

import java.util.List;

public final class PermissionConverter {

    /**
     * Example: [fine location, coarse location, Bluetooth scan]. Fine adds the location hint;
     * coarse is skipped because the text already contains it; scan adds a newline and then the BLE
     * hint, giving two lines.
     */
    public static String getDescriptionsByPermissions(Context context, List<IPermission> permissionList) {
        StringBuilder permissionHit = new StringBuilder();
        for (IPermission permission : permissionList) {
            if (PermissionLists.getAccessFineLocationPermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getAccessCoarseLocationPermission().getPermissionName().equals(permission.getPermissionName())) {
                if (!permissionHit.toString().contains(StringUtils.getString(R.string.permission_location_hint))) {
                    if (permissionHit.length() != 0) permissionHit.append("\n");
                    permissionHit.append(StringUtils.getString(R.string.permission_location_hint));
                }
            } else if (PermissionLists.getBluetoothConnectPermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getBluetoothScanPermission().getPermissionName().equals(permission.getPermissionName())) {
                if (!permissionHit.toString().contains(StringUtils.getString(R.string.permission_ble_hint))) {
                    if (permissionHit.length() != 0) permissionHit.append("\n");
                    permissionHit.append(StringUtils.getString(R.string.permission_ble_hint));
                }
            } else if (PermissionLists.getWriteExternalStoragePermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getReadExternalStoragePermission().getPermissionName().equals(permission.getPermissionName())) {
                permissionHit.append(StringUtils.getString(R.string.permission_storage_hint));
            }
            // This check stands outside the if/else chain, so it runs for every permission
            // whatever the chain matched.
            if (PermissionLists.getPostNotificationsPermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getNotificationServicePermission().getPermissionName().equals(permission.getPermissionName())) {
                permissionHit.append(StringUtils.getString(R.string.permission_notification_hint));
            }
        }
        // An empty list, or one with only unmatched permissions such as the camera, gets the
        // common hint, so the text is never empty.
        if (permissionHit.length() == 0) {
            permissionHit.append(StringUtils.getString(R.string.permission_common_hint));
        }
        return permissionHit.toString();
    }


    /**
     * Names the groups in the same way but uses title strings. A permission that matches no group
     * adds the common title only while nothing has been written yet: [camera, fine location] gives
     * the common title, a newline, then the location title. An empty list returns an empty string,
     * unlike getDescriptionsByPermissions.
     */
    public static String getNickNameByPermission(Context context, List<IPermission> permissionList) {
        StringBuilder permissionHit = new StringBuilder();
        for (IPermission permission : permissionList) {
            if (PermissionLists.getAccessFineLocationPermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getAccessCoarseLocationPermission().getPermissionName().equals(permission.getPermissionName())) {
                if (!permissionHit.toString().contains(StringUtils.getString(R.string.permission_location_title))) {
                    if (permissionHit.length() != 0) permissionHit.append("\n");
                    permissionHit.append(StringUtils.getString(R.string.permission_location_title));
                }
            } else if (PermissionLists.getBluetoothConnectPermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getBluetoothScanPermission().getPermissionName().equals(permission.getPermissionName())) {
                if (!permissionHit.toString().contains(StringUtils.getString(R.string.permission_ble_title))) {
                    if (permissionHit.length() != 0) permissionHit.append("\n");
                    permissionHit.append(StringUtils.getString(R.string.permission_ble_title));
                }
            } else if (PermissionLists.getWriteExternalStoragePermission().getPermissionName().equals(permission.getPermissionName()) || PermissionLists.getReadExternalStoragePermission().getPermissionName().equals(permission.getPermissionName())) {
                if (!permissionHit.toString().contains(StringUtils.getString(R.string.permission_storage_title))) {
                    if (permissionHit.length() != 0) permissionHit.append("\n");
                    permissionHit.append(StringUtils.getString(R.string.permission_storage_title));
                }
            } else {
                // Once any title is present, later unmatched permissions add nothing, so the
                // common title appears at most once and only at the start.
                if (permissionHit.length() == 0) {
                    permissionHit.append(StringUtils.getString(R.string.permission_common_title));
                }
            }
        }
        return permissionHit.toString();
    }
}
