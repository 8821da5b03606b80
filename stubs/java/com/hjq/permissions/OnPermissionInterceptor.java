// Stand-in for com.hjq.permissions.OnPermissionInterceptor (getActivity XXPermissions library): hands a request's result to the callback.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {

    /**
     * Called once Android has answered (skipRequest: everything was already granted, or the
     * description broke the request off). By default reports the granted, then the denied ones.
     */
    default void onRequestPermissionEnd(Activity activity, boolean skipRequest, List<IPermission> requestList,
                                        List<IPermission> grantedList, List<IPermission> deniedList,
                                        OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (!grantedList.isEmpty()) {
            callback.onGranted(grantedList, deniedList.isEmpty());
        }
        if (!deniedList.isEmpty()) {
            callback.onDenied(deniedList, XXPermissions.isDoNotAskAgainPermissions(activity, deniedList));
        }
    }
}
