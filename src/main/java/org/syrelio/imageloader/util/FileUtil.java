/*
 * Extension checks on lowercased paths, where null gives false. isMovFile also accepts .mp4, and
 * Locale.US keeps the lowercasing independent of the device language.
 */
package org.syrelio.imageloader.util;

import java.util.Locale;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isAviFile(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".avi");
    }

    public static boolean isMovFile(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".mov") || lower.endsWith(".mp4");
    }

    public static boolean isVideoFile(String path) {
        return isAviFile(path) || isMovFile(path);
    }
}
