// Stand-in for com.hjq.permissions.permission.base.IPermission (getActivity XXPermissions library): one permission and its granted check.
package com.hjq.permissions.permission.base;

import android.content.Context;

public interface IPermission {

    /** The Android permission name, e.g. android.permission.CAMERA. */
    String getPermissionName();

    /** The SDK level from which Android knows this permission. */
    int getFromAndroidVersion();

    /** Whether it is requested with Activity.requestPermissions (else it is granted in the settings). */
    boolean isRuntimePermission();

    boolean isGrantedPermission(Context context);
}
