/*
 * Gathers app-wide helpers: string preferences kept in one private preferences file, per-device
 * media folders under external app storage (internal storage when that is absent), time-stamped
 * media file names that parseMediaFileTime reads back, bitmap saving, recursive folder deletion
 * and a few window and memory queries. The public statics are plain mutable fields with no
 * synchronization, and delmiddb resets user_id along with the stored preferences.
 * notifyAlbumNeedRefresh posts an AlbumNeedRefreshEvent on the default EventBus for subscribers to
 * react to.
 */
package com.galnovan.ipc.commutil;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences, per-device media folders (<external files>/ipc/<did>/image|video|snapshot/) and
 * media file names of the IPC screens.
 */
public class Util {
    /**
     * One preferences file holds every key written by saveSharedPre, so delmiddb's clear wipes
     * them all at once.
     */
    private static final String PREFERENCES_NAME = "PREFERENCES_NAME";
    /**
     * Shared by buildMediaFileName and parseMediaFileTime, so a name built by one parses back in
     * the other; Locale.US keeps the digits ASCII under any device locale.
     */
    private static final String MEDIA_TIME_PATTERN = "yyyyMMddHHmmss";

    /** The signed-in cloud user; empty while nobody is signed in. */
    public static String user_id = "";
    /** Set when a device was deleted, so the list reloads. */
    public static boolean isdeletedev = false;
    /** Set when playback was opened from the file list. */
    public static boolean isfromFilelist = false;

    /** Posted on the EventBus when a picture or video was saved into a device folder. */
    public static class AlbumNeedRefreshEvent {
    }

    public static String getSharedPre(Context context, String key) {
        // Absent keys read as an empty string rather than null.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSharedPre(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setValueForInt(Context context, String key, int value) {
        CommUtil.setValueForInt(context, key, value);
    }

    /** Removes every stored preference (signing out of the cloud account). */
    public static void delmiddb(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        // The in-memory user id is reset too, so code reading the static sees the signed-out state
        // without reloading preferences.
        user_id = "";
    }

    private static String deviceDir(Context context, String did, String kind) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; media then goes
        // under internal app storage instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        // A null kind gives the device's root folder, which holds the image, video and snapshot
        // subfolders.
        File dir = kind == null ? new File(base, "ipc/" + did) : new File(base, "ipc/" + did + "/" + kind);
        // mkdirs creates missing parents; its false result (folder already present or creation
        // failed) is not checked.
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    public static String getImagePathByDid(Context context, String did) {
        return deviceDir(context, did, "image");
    }

    /** The device's whole media folder (deleted with the device). */
    public static String getMediaPathByDid(Context context, String did) {
        return deviceDir(context, did, null);
    }

    /** The folder of the device's list thumbnail. */
    public static String getSnapshotPathByDid(Context context, String did) {
        return deviceDir(context, did, "snapshot");
    }

    public static String getVideoPathByDid(Context context, String did) {
        return deviceDir(context, did, "video");
    }

    public static String buildMediaFileName(String did, String extension) {
        // Produces the did, an underscore, a 14-digit local time stamp and the extension, which
        // must carry its own dot such as ".jpg"; two names for one device within the same second
        // are identical.
        return did + "_" + new SimpleDateFormat(MEDIA_TIME_PATTERN, Locale.US).format(new Date()) + extension;
    }

    /** The time a media file name carries (did_yyyyMMddHHmmss.ext), else its modification time. */
    public static long parseMediaFileTime(File file) {
        String name = file.getName();
        // The last underscore is used, so dids that themselves contain underscores still yield the
        // stamp; the dot must come after it.
        int underscore = name.lastIndexOf('_');
        int dot = name.lastIndexOf('.');
        if (underscore >= 0 && dot > underscore) {
            try {
                Date date = new SimpleDateFormat(MEDIA_TIME_PATTERN, Locale.US).parse(name.substring(underscore + 1, dot));
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        // Names without that shape, or whose stamp does not parse as the pattern, fall back to the
        // file's modification time.
        return file.lastModified();
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // The extension picks the format: ".png" gives PNG, where the quality 90 is ignored,
            // and anything else gives JPEG at quality 90.
            return bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // Any I/O or compression error returns false; try-with-resources still closes the
            // stream.
            return false;
        }
    }

    /** Saves a smaller copy (half size), used for thumbnails and snapshots. */
    public static boolean saveHalfSizeBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // Halves each side with integer division, floored at 1 so a one-pixel side stays valid:
        // 101x1 becomes 50x1.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
        return saveBitmap(scaled, dir, fileName);
    }

    public static void notifyAlbumNeedRefresh() {
        EventBus.getDefault().post(new AlbumNeedRefreshEvent());
    }

    /**
     * Deletes depth-first so each folder is empty before its own delete; only the top folder's
     * result is returned, and failed child deletes are ignored.
     */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        // listFiles returns null for a missing path or a plain file, which then goes straight to
        // the final delete.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static long getAvailMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // availMem is in bytes; dividing by 1024*1024 gives whole mebibytes, rounded down.
        return info.availMem / (1024 * 1024);
    }

    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's config_showNavigationBar boolean by name; an id of 0 means the
        // resource is absent, reported as no bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }

    public static void toggleHideyBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // XOR flips each of the three flags, so a second call restores the previous state; other
        // flags are left as they were.
        flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(flags);
    }

    public static void setTextViewTopImage(Context context, TextView textView, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId, context.getTheme());
        // setCompoundDrawables uses the drawable's bounds, which start empty, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
