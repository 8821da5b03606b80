// Stand-in for com.hjq.permissions.OnPermissionCallback (getActivity XXPermissions library): the result of a permission request.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions; all is true when every asked permission was granted. */
    void onGranted(List<IPermission> permissions, boolean all);

    /** Called with the denied permissions; doNotAskAgain is true when Android will not ask again. */
    default void onDenied(List<IPermission> permissions, boolean doNotAskAgain) {
    }
}
