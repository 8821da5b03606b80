/*
 * Static helpers for app storage paths, file size and deletion, screen orientation, app naming,
 * keeping the screen on and formatting byte counts. The path helpers build on each other.
 * getRootPath chooses the storage root by platform version. getHomePath appends a fixed app folder
 * to it. getSubDir creates and resolves a folder under that home, which gives the video and photo
 * folders. The fullPath helpers join a file name onto one of those folders. The path methods
 * return null on failure instead of throwing.
 */
package cn.com.syretix.gotrack.features.utilities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.com.syretix.gotrack.application.GoApplication;
import cn.com.syretix.gotrack.features.common.MainThread;

import java.io.File;
import java.util.Locale;

public class Utilities {

    public static String getRootPath() {

        // Above Android Q the root is the app-specific external files folder. On Q and below it is
        // the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return GoApplication.getContext().getExternalFilesDir(null).getAbsolutePath();
        } else {
            return Environment.getExternalStorageDirectory().getPath();
        }
    }

    public static String getHomePath() {

        String dir = null;

        try {
            String root = getRootPath();
            if (root != null) {
                // getCanonicalPath resolves the path and may throw IOException. That exception,
                // like any other, is caught below and leaves dir as null.
                dir = new File(root, "GoPlusCam").getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dir;
    }

    public static String getSubDir(String home, String subDir) {

        // A null home is passed through, so a failure in getHomePath gives a null result here
        // instead of an exception.
        if (home == null) return null;

        String dir = null;

        try {
            File file = new File(home, subDir);
            // mkdirs also creates any missing parent folders, such as the home folder itself on
            // first use.
            if (!file.exists()) file.mkdirs();
            dir = file.getCanonicalPath();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dir;
    }

    public static String getVideoPath() {
        return getSubDir(getHomePath(), "Movies");
    }

    public static String fullPathInVideoDir(String fileName) {
        return getVideoPath() + "/" + fileName;
    }

    public static String getImagePath() {
        return getSubDir(getHomePath(), "Photos");
    }

    public static String fullPathInImageDir(String fileName) {
        return getImagePath() + "/" + fileName;
    }

    /*
     * 根据完整文件路径删除文件
     */
    public static boolean deleteFile(String fullPath) {

        if (TextUtils.isEmpty(fullPath)) {
            return true;
        } else {
            File file = new File(fullPath);
            // This returns false only when the file exists and deleting it fails. A path with no
            // file counts as success, just like an empty path.
            return !(file.exists() && !file.delete());
        }
    }

    public static long fileSizeAtPath(File file) {

        // A missing file reports 0 bytes instead of throwing.
        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    public static long fileSizeAtPath(String fullPath) {
        return fileSizeAtPath(new File(fullPath));
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getOrientation(Fragment fragment) {
        return fragment.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Fragment fragment) {
        return getOrientation(fragment) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isPortrait(Fragment fragment) {
        return getOrientation(fragment) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used.
        // Otherwise the label is resolved as a string resource.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static String getVersionName() {
        return "";
    }

    public static int getVersionCode() {
        return 1;
    }

    public static String getFullVersion() {
        return getVersionName() + " (" + getVersionCode() + ")";
    }

    public static void keepScreenOn(Activity activity, final boolean on) {

        // The window flag change is posted to the main thread, so callers may invoke this from any
        // thread.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /**
     * Picks the largest unit whose value is at least 1, using powers of 1024. For example, 1536
     * gives 1.5 KB and prints "1.50 KB", while 500 prints "500 bytes". The decimal separator
     * follows the default locale.
     */
    public static String memoryFormatter(long size) {

        String format = null;
        double b = size * 1.0;
        double k = b / 1024;
        double m = b / (1024 * 1024);
        double g = b / (1024 * 1024 * 1024);

        if (g >= 1) {
            format = String.format(Locale.getDefault(), "%1.2f GB", g);
        } else if (m >= 1) {
            format = String.format(Locale.getDefault(), "%1.2f MB", m);
        } else if (k >= 1) {
            format = String.format(Locale.getDefault(), "%1.2f KB", k);
        } else {
            format = String.format(Locale.getDefault(), "%1.0f bytes", b);
        }
        return format;
    }
}
