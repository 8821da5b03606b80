// Stand-in for the runtime permission types of the XXPermissions library: granted when Android's checkSelfPermission says so.
package com.hjq.permissions.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

class RuntimePermission implements IPermission {

    private final String mName;
    private final int mFromAndroidVersion;

    RuntimePermission(String name, int fromAndroidVersion) {
        mName = name;
        mFromAndroidVersion = fromAndroidVersion;
    }

    @Override
    public String getPermissionName() {
        return mName;
    }

    @Override
    public int getFromAndroidVersion() {
        return mFromAndroidVersion;
    }

    @Override
    public boolean isRuntimePermission() {
        return true;
    }

    @Override
    public boolean isGrantedPermission(Context context) {
        // Before the version that introduced it, the system asks no such permission.
        if (Build.VERSION.SDK_INT < mFromAndroidVersion) {
            return true;
        }
        return context.checkSelfPermission(mName) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof IPermission && mName.equals(((IPermission) object).getPermissionName());
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @Override
    public String toString() {
        return mName;
    }
}
