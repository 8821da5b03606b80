/*
 * Opens Android settings screens for location and for this app's permissions, and checks whether
 * system location is on. openAppPermissionSettings picks a vendor screen from Build.MANUFACTURER
 * and falls back to the standard app-details screen. The fallbacks continue to the application
 * list and then the system settings home, each step catching its own failure and calling the next.
 * The manual-steps dialog is shown only when an exception escapes all those inner handlers.
 */
package com.galnovan.ipc.commutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    /**
     * 打开系统定位设置页面
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // No FLAG_ACTIVITY_NEW_TASK is added here, unlike the other launchers in this class, so
        // this expects an Activity context.
        context.startActivity(intent);
    }

    /**
     * 检查是否已启用系统定位
     */
    public static boolean isLocationEnabled(Context context) {
        // From API 28 the LocationManager answers directly. Older releases read the LOCATION_MODE
        // secure setting, treating a missing value as off.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager lm = (LocationManager)context.getSystemService(context.LOCATION_SERVICE);
            return (lm != null && lm.isLocationEnabled());
        }
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 尝试打开应用权限设置页面
     * 自动适配不同设备
     *
     * @param context 应用上下文
     */
    public static void openAppPermissionSettings(Context context) {
        try {
            // 尝试打开厂商特定设置
            if (openVendorPermissionSettings(context)) {
                return;
            }

            // 尝试标准方法
            openStandardPermissionSettings(context);

        } catch (Exception e) {
            Log.e(TAG, "打开权限设置失败: " + e.getMessage());
            // 终极备用方案
            showPermissionSettingsGuide(context);
        }
    }

    /**
     * 打开标准权限设置页面
     */
    private static void openStandardPermissionSettings(Context context) {
        try {
            // 方法1: 标准Intent方式
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            Log.w(TAG, "标准方法失败: " + e.getMessage());
            // 方法2: 打开应用信息页面
            openAppInfoSettings(context);
        }
    }

    /**
     * 打开厂商特定的权限设置页面
     */
    private static boolean openVendorPermissionSettings(Context context) {
        // Google devices skip vendor screens, and a manufacturer matching none of the checks below
        // also returns false.
        if (isGoogleDevice()) {
            // 谷歌设备使用标准方法
            return false;
        }

        String packageName = context.getPackageName();

        // A missing vendor activity throws here, typically ActivityNotFoundException. It is caught
        // and logged so the caller falls back to the standard screen.
        try {
            if (isXiaomiDevice()) {
                // 小米MIUI
                openXiaomiPermissionSettings(context, packageName);
                return true;
            } else if (isHuaweiDevice()) {
                // 华为EMUI
                openHuaweiPermissionSettings(context);
                return true;
            } else if (isOppoDevice()) {
                // OPPO ColorOS
                openOppoPermissionSettings(context);
                return true;
            } else if (isVivoDevice()) {
                // vivo
                openVivoPermissionSettings(context, packageName);
                return true;
            } else if (isSamsungDevice()) {
                // 三星
                openSamsungPermissionSettings(context, packageName);
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "厂商特定方法失败: " + e.getMessage());
        }

        return false;
    }

    /**
     * 打开谷歌设备权限设置
     */
    private static void openGooglePermissionSettings(Context context) {
        openStandardPermissionSettings(context);
    }

    /**
     * 打开小米权限设置
     */
    private static void openXiaomiPermissionSettings(Context context, String packageName) {
        // MIUI 权限管理
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // The app's package name is passed in the "extra_pkgname" extra of the MIUI permission
        // editor intent.
        intent.putExtra("extra_pkgname", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开华为权限设置
     */
    private static void openHuaweiPermissionSettings(Context context) {
        Intent intent = new Intent();
        // No package extra is set for this screen, so nothing in the intent selects this app.
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开OPPO权限设置
     */
    private static void openOppoPermissionSettings(Context context) {
        Intent intent = new Intent();
        // As with Huawei, only the component is named and no package extra is passed.
        intent.setClassName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionManagerActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开vivo权限设置
     */
    private static void openVivoPermissionSettings(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
        // The vivo screen is given the package name under the "packagename" key.
        intent.putExtra("packagename", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开三星权限设置
     */
    private static void openSamsungPermissionSettings(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings",
                "com.android.settings.Settings$AppPermissionsActivity");
        // The Samsung settings activity is given the package name under the "package" key.
        intent.putExtra("package", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开应用信息页面
     */
    private static void openAppInfoSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            // Passes this app's package in EXTRA_APP_PACKAGE along with the general
            // application-settings action.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "应用信息方法失败: " + e.getMessage());
            // 最终备用方案：打开系统设置
            openSystemSettings(context);
        }
    }

    /**
     * 打开系统设置首页
     */
    private static void openSystemSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // This is the last fallback, so a failure here is only logged and no screen opens.
            Log.e(TAG, "打开系统设置失败: " + e.getMessage());
        }
    }

    /**
     * 显示权限设置引导
     */
    private static void showPermissionSettingsGuide(Context context) {
        // An AlertDialog needs a window token, so this works only with an Activity context. The
        // positive button has no listener and just dismisses the dialog.
        new android.app.AlertDialog.Builder(context)
                .setTitle("手动设置权限")
                .setMessage(String.format(
                        "请按照以下步骤启用权限：\n" +
                                "1. 打开手机设置\n" +
                                "2. 选择'应用'或'应用管理'\n" +
                                "3. 找到并点击'%s'\n" +
                                "4. 选择'权限'\n" +
                                "5. 启用所需权限",
                        getAppName(context)
                ))
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 获取应用名称
     */
    private static String getAppName(Context context) {
        try {
            // Falls back to a fixed generic label when the application label cannot be loaded.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "本应用";
        }
    }

    /**
     * 检测设备类型
     */
    private static boolean isGoogleDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "google".equalsIgnoreCase(manufacturer);
    }

    private static boolean isXiaomiDevice() {
        String manufacturer = Build.MANUFACTURER;
        // Matches either brand name, case-insensitively, against the same MANUFACTURER value.
        return "xiaomi".equalsIgnoreCase(manufacturer) ||
                "redmi".equalsIgnoreCase(manufacturer);
    }

    private static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "huawei".equalsIgnoreCase(manufacturer);
    }

    private static boolean isOppoDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(manufacturer);
    }

    private static boolean isVivoDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "vivo".equalsIgnoreCase(manufacturer);
    }

    private static boolean isSamsungDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "samsung".equalsIgnoreCase(manufacturer);
    }

    /**
     * 检查是否有本地存储权限（始终返回true）
     *
     * @param context 上下文
     * @return 是否有权限
     */
    public static boolean isLocalStorageEnabled(Context context) {
        // The context is not consulted; the result is constant.
        return  true;
    }
}
