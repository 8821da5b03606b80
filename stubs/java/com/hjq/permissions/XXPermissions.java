// Stand-in for com.hjq.permissions.XXPermissions (getActivity XXPermissions library): checks and requests permissions through Android's own permission calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects distinct permissions and asks Android for those still denied, once the description
 * agrees. It then sorts the whole list into granted and denied for the interceptor, which reports
 * to the callback. A finishing or destroyed activity gets no answer at all. When nothing needs
 * asking, or the description breaks the request off, the code skips straight to the result.
 */
public final class XXPermissions {

    private static final AtomicInteger REQUEST_COUNTER = new AtomicInteger();

    private final Activity mActivity;
    private final List<IPermission> mPermissions = new ArrayList<>();
    private OnPermissionDescription mDescription;
    private OnPermissionInterceptor mInterceptor;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(IPermission permission) {
        if (!mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        mDescription = description;
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        OnPermissionDescription description = mDescription != null ? mDescription : new OnPermissionDescription() {
        };
        OnPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new OnPermissionInterceptor() {
        };
        List<IPermission> requestList = new ArrayList<>(mPermissions);
        List<String> names = new ArrayList<>();
        // Only runtime permissions not yet granted are asked for; other permissions, which the
        // library handles through their settings pages, are only checked when the result is
        // gathered.
        for (IPermission permission : requestList) {
            if (permission.isRuntimePermission() && !permission.isGrantedPermission(mActivity)) {
                names.add(permission.getPermissionName());
            }
        }
        if (names.isEmpty()) {
            finish(interceptor, true, requestList, callback);
            return;
        }
        description.askWhetherRequestPermission(mActivity, requestList, () -> {
            description.onRequestPermissionStart(mActivity, requestList);
            requestFromAndroid(names.toArray(new String[0]), () -> {
                description.onRequestPermissionEnd(mActivity, requestList);
                finish(interceptor, false, requestList, callback);
            });
        }, () -> finish(interceptor, true, requestList, callback));
    }

    /**
     * Asks Android through the activity's result registry (ActivityCompat.requestPermissions
     * underneath); an activity without one is answered with the permissions' current state.
     */
    private void requestFromAndroid(String[] permissions, Runnable onResult) {
        if (!(mActivity instanceof ComponentActivity)) {
            onResult.run();
            return;
        }
        String key = "com.hjq.permissions#" + REQUEST_COUNTER.incrementAndGet();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) mActivity).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    holder[0].unregister();
                    onResult.run();
                });
        holder[0].launch(permissions);
    }

    private void finish(OnPermissionInterceptor interceptor, boolean skipRequest, List<IPermission> requestList,
                        OnPermissionCallback callback) {
        List<IPermission> grantedList = new ArrayList<>();
        List<IPermission> deniedList = new ArrayList<>();
        for (IPermission permission : requestList) {
            (permission.isGrantedPermission(mActivity) ? grantedList : deniedList).add(permission);
        }
        interceptor.onRequestPermissionEnd(mActivity, skipRequest, requestList, grantedList, deniedList, callback);
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return permission.isGrantedPermission(context);
    }

    /** True when one of these denied runtime permissions would no longer be shown by Android. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        if (activity == null) {
            return false;
        }
        for (IPermission permission : permissions) {
            if (permission.isRuntimePermission() && !permission.isGrantedPermission(activity)
                    && !activity.shouldShowRequestPermissionRationale(permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's page in the system settings, where permissions are switched by hand. */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
