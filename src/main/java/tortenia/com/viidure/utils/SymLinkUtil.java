/*
 * Links a path to a target file with a symbolic link. When creating the link throws, it copies the
 * target's bytes to that path instead.
 */
package tortenia.com.viidure.utils;

import android.system.Os;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SymLinkUtil {
    public static void createSymlink(File target, File linkAsFile) {
        try {
            Os.symlink(target.getAbsolutePath(), linkAsFile.getAbsolutePath());
        } catch (Exception e) {
            AppLog.e(LogScene.COMMON, "SymLinkUtil", "create symlink failed: " + e.getMessage());
            // Fall back to a plain copy when symlinks are not supported
            copyFile(target, linkAsFile);
        }
    }

    /**
     * A failed copy is only logged, so the caller cannot tell whether the destination exists.
     * FileOutputStream truncates any existing file at that path.
     */
    private static void copyFile(File source, File destination) {
        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(destination)) {

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            AppLog.e(LogScene.COMMON, "SymLinkUtil", "copy file failed: " + e.getMessage());
        }
    }
}
