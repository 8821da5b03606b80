// Stand-in for com.hjq.permissions.OnPermissionDescription (getActivity XXPermissions library): explains a request before and while Android asks.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {

    /** Decides whether to go on: runs continueRequest to ask Android, or breakRequest to give up. */
    default void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                             Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }

    default void onRequestPermissionStart(Activity activity, List<IPermission> requestList) {
    }

    default void onRequestPermissionEnd(Activity activity, List<IPermission> requestList) {
    }
}
