/*
 * Static helpers for the device client. They build device HTTP and RTSP addresses, read cached
 * stream parameters per camera, map resolutions to levels, lay out app storage directories, list
 * local and firmware files, read and write files, and start foreground services. Camera-dependent
 * helpers take the camera type from the application's DeviceSettingInfo and choose front or rear
 * preferences or path segments from it. The file helpers share getRootPath, which prefers the
 * app-specific external files directory.
 */
package com.jieli.stream.dv.running2.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jieli.stream.dv.running2.bean.DeviceDesc;
import com.jieli.stream.dv.running2.bean.DeviceSettingInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.bean.SDFileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用工具：设备地址拼接、实时流分辨率、文件路径、前台服务
 */
public final class AppUtils {
    private static final String tag = "AppUtils";
    /** 实时流分辨率等级对应的宽高：0 VGA，1 HD，2 FHD */
    private static final int[][] RTS_RESOLUTIONS = {{640, 480}, {1280, 720}, {1920, 1080}};

    private AppUtils() {
    }

    /**
     * 设备HTTP地址，例如 formatUrl("127.0.0.1", 8080, "/DCIM/a.JPG") 得到 http://127.0.0.1:8080/DCIM/a.JPG
     */
    public static String formatUrl(String ip, int port, String path) {
        // An empty ip or a null path yields null. A missing leading slash is added, so
        // "DCIM/a.JPG" and "/DCIM/a.JPG" give the same URL.
        if (TextUtils.isEmpty(ip) || path == null) {
            return null;
        }
        return "http://" + ip + ":" + port + (path.startsWith("/") ? path : "/" + path);
    }

    private static DeviceSettingInfo settingInfo() {
        return MainApplication.getApplication().getDeviceSettingInfo();
    }

    /**
     * 当前摄像头的流参数缓存：实时流参数（上次打开实时流时设备的回复）优先，其次是录像参数
     */
    private static SharedPreferences currentViewPreferences() {
        // Camera type 1 selects the rear preferences file, and any other value falls back to
        // front.
        return PreferencesHelper.getSharedPreferences(settingInfo().getCameraType() == 1 ? "rear_view_info" : "front_view_info");
    }

    /**
     * 当前摄像头的实时流视频格式
     */
    public static int getRtsFormat() {
        SharedPreferences sp = currentViewPreferences();
        // Falls back to playback_v_format, then to 0 when neither key is stored.
        return sp.getInt("live_v_format", sp.getInt("playback_v_format", 0));
    }

    /**
     * 当前摄像头的实时流分辨率等级
     */
    public static int getStreamResolutionLevel() {
        SharedPreferences sp = currentViewPreferences();
        // The presence of live_v_width alone chooses the live keys. A stored width with no height
        // is therefore read with height 0 and maps to level 0.
        if (sp.contains("live_v_width")) {
            return adjustRtsResolution(sp.getInt("live_v_width", 0), sp.getInt("live_v_height", 0));
        }
        return adjustRtsResolution(sp.getInt("playback_v_width", 0), sp.getInt("playback_a_height", 0));
    }

    /**
     * 等级对应的宽高，越界的等级按最近的等级
     */
    public static int[] getRtsResolution(int level) {
        // The level is clamped into 0..2, so level 5 gives 1920x1080 and -1 gives 640x480. A new
        // array is returned, so callers cannot change the table.
        int index = Math.max(0, Math.min(level, RTS_RESOLUTIONS.length - 1));
        return new int[]{RTS_RESOLUTIONS[index][0], RTS_RESOLUTIONS[index][1]};
    }

    /**
     * 宽高对应的分辨率等级
     */
    public static int adjustRtsResolution(int width, int height) {
        // Scans from the highest level down and returns the first whose width and height are both
        // met. For example, 1280x1080 fails the 1920 width but meets 1280x720, giving 1. Index 0
        // is never tested, so anything below 1280x720, including 0x0, is level 0.
        for (int i = RTS_RESOLUTIONS.length - 1; i > 0; i--) {
            if (width >= RTS_RESOLUTIONS[i][0] && height >= RTS_RESOLUTIONS[i][1]) {
                return i;
            }
        }
        return 0;
    }

    public static String getRtspUrl() {
        // Uses the connected client's address and returns null when there is none.
        String ip = ClientManager.getClient().getAddress();
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        // Fixed RTSP port 554, with path rear for camera type 1 and front otherwise.
        return "rtsp://" + ip + ":554/" + (settingInfo().getCameraType() == 1 ? "rear" : "front");
    }

    /**
     * 文件所属摄像头的目录名
     */
    public static String checkCameraDir(FileInfo info) {
        // Only the string "1" means rear. A null info or any other type gives front.
        return info != null && "1".equals(info.getCameraType()) ? "rear" : "front";
    }

    /**
     * 按设备文件路径判断摄像头：1 后视，0 前视
     */
    public static int getCameraType(String path) {
        // Matching is case-sensitive on exactly these segments, so "/Rear/" does not match and
        // yields 0.
        if (path != null && (path.contains("/rear/") || path.contains("/REAR/") || path.contains("/B/"))) {
            return 1;
        }
        return 0;
    }

    /**
     * 应用目录下的各级子目录，空的一级跳过，目录不存在则创建
     */
    public static String splicingFilePath(String appName, String uuid, String cameraDir, String folder) {
        // Each non-empty part adds one separator-led segment. For example, ("app", "", "front",
        // "img") gives root/app/front/img.
        StringBuilder builder = new StringBuilder(getRootPath(MainApplication.getApplication()));
        for (String part : new String[]{appName, uuid, cameraDir, folder}) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(File.separator).append(part);
            }
        }
        File dir = new File(builder.toString());
        // A failed mkdirs is only logged, and the path is returned either way.
        if (!dir.exists() && !dir.mkdirs()) {
            Dbug.e(tag, "mkdirs failed: " + dir);
        }
        return builder.toString();
    }

    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the shared
        // external storage root is used instead.
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return dir.getAbsolutePath();
    }

    public static void startForegroundCompat(Service service, int id, String channelId) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel. The channel id doubles as its visible
        // name, and creating an existing id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(service, channelId);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(service.getApplicationInfo().icon).setContentTitle(getAppName(service));
        // The notification carries the app icon and the app label as its title. After
        // startForegroundService, the service must reach this call within the system's time limit.
        service.startForeground(id, builder.build());
    }

    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a service start goes through startForegroundService, which obliges
            // the service to call startForeground, as startForegroundCompat does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String readTxtFile(String path) {
        // Null is returned for an empty path, a path that is not a regular file, or a read error.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n' whatever their original endings were, and trim
                // drops the trailing newline and any edge whitespace.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            Dbug.e(tag, "readTxtFile: " + e.getMessage());
            return null;
        }
        return builder.toString().trim();
    }

    /**
     * 设备描述文件是JSON文本
     */
    public static DeviceDesc parseDeviceDescTxt(String txt) {
        // Empty text or a JsonSyntaxException gives null instead of propagating.
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        try {
            return new Gson().fromJson(txt, DeviceDesc.class);
        } catch (JsonSyntaxException e) {
            Dbug.e(tag, "parseDeviceDescTxt: " + e.getMessage());
            return null;
        }
    }

    /**
     * 记录后视摄像头打开失败的偏好键，按设备区分
     */
    public static String getRearCameraKey(MainApplication application) {
        // The key ends with the application's UUID, so each device keeps its own flag.
        return "rear_camera_failed_" + application.getUUID();
    }

    /**
     * 自动切换后视摄像头的偏好键，按设备区分
     */
    public static String getAutoRearCameraKey(String uuid) {
        return "auto_rear_camera_" + uuid;
    }

    /**
     * 清除上次连接的WiFi与地址
     */
    public static void removeConnectedInfo(Context context) {
        PreferencesHelper.remove(context, "current_wifi_ssid");
        PreferencesHelper.remove(context, "current_ip");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // The int cast rounds toward zero, so 10.7 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static long getAvailableExternalMemorySize() {
        StatFs statFs = new StatFs(getRootPath(MainApplication.getApplication()));
        // Reports the bytes available to the app on the volume that holds the root path.
        return statFs.getAvailableBytes();
    }

    public static String getLocalPhotoName() {
        // Names have second precision, so two calls within the same second return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * 以类型和当前时间命名的文件名
     */
    public static String createFilenameWidthTime(int type, String suffix) {
        // Type 1 gets the REAR_ prefix and any other type gets FRONT_. For example, type 0 with
        // ".mp4" gives FRONT_ plus a yyyyMMddHHmmss stamp plus .mp4.
        return (type == 1 ? "REAR_" : "FRONT_") + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + suffix;
    }

    public static boolean bytesToFile(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first, and if that fails nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // An existing file at the path is overwritten, not appended to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Dbug.e(tag, "bytesToFile: " + e.getMessage());
            return false;
        }
    }

    /**
     * 下载保存的文件名：设备文件名前加创建时间，避免不同目录同名覆盖
     */
    public static String getDownloadFilename(FileInfo info) {
        if (info == null) {
            return null;
        }
        String createTime = info.getCreateTime();
        // For example, createTime "123" and name "a.MOV" give "123_a.MOV". An empty create time
        // leaves the device name unchanged.
        return TextUtils.isEmpty(createTime) ? info.getName() : createTime + "_" + info.getName();
    }

    public static String getFormatSize(long size) {
        // Below 1024 bytes the raw count is shown with B, so 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB, so values beyond
        // TB stay in TB. For example, 1536 gives 1.50KB and 1048576 gives 1.00MB. Since size is at
        // least 1024 here, the loop runs at least once and unit is never -1.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * 目录下的文件（不含子目录），按类型过滤前的原始列表
     */
    public static List<FileInfo> queryAllLocalFileList(String path, String dirName) {
        // An empty dirName lists path itself.
        File dir = TextUtils.isEmpty(dirName) ? new File(path) : new File(path, dirName);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, and callers then get
        // null rather than an empty list.
        if (files == null) {
            return null;
        }
        List<FileInfo> list = new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.setPath(file.getAbsolutePath());
            info.setName(file.getName());
            info.setSize(file.length());
            // The create time is taken from the file's last-modified time, formatted as
            // yyyyMMddHHmmss.
            info.setCreateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(file.lastModified())));
            info.setSource(1);
            String lower = file.getName().toLowerCase(Locale.US);
            // Only .mov, .avi and .mp4, matched case-insensitively, count as video. selectTypeList
            // treats every other file as a picture.
            info.setVideo(lower.endsWith(".mov") || lower.endsWith(".avi") || lower.endsWith(".mp4"));
            list.add(info);
        }
        return list;
    }

    /**
     * 按类型过滤：1 视频，2 图片，其它返回全部
     */
    public static List<FileInfo> selectTypeList(List<FileInfo> list, int fileType) {
        List<FileInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (FileInfo info : list) {
            // Type 1 drops non-videos and type 2 drops videos, while any other type keeps
            // everything. A null list yields an empty list.
            if (fileType == 1 && !info.isVideo() || fileType == 2 && info.isVideo()) {
                continue;
            }
            result.add(info);
        }
        return result;
    }

    /**
     * 目录下的子目录和固件文件（.bfu），目录在前
     */
    public static ArrayList<SDFileInfo> getFirmwareFile(String path) {
        // An empty path or an unlistable directory yields null.
        File[] files = TextUtils.isEmpty(path) ? null : new File(path).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<SDFileInfo> list = new ArrayList<>();
        for (File file : files) {
            // Hidden entries are skipped, including hidden .bfu files.
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory() || file.getName().toLowerCase(Locale.US).endsWith(".bfu")) {
                SDFileInfo info = new SDFileInfo();
                info.Name = file.getName();
                info.Path = file.getAbsolutePath();
                info.Size = file.length();
                info.IsDirectory = file.isDirectory();
                list.add(info);
            }
        }
        java.util.Collections.sort(list, new FileComparator());
        return list;
    }
}
