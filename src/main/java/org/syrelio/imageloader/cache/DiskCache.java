/*
 * Bitmap cache on disk that writes each entry as a PNG file in an image_cache folder. The folder
 * sits under the external cache directory, or the internal one when no external one is available.
 * Every method holds the instance lock, so reads, writes and deletes on one instance do not
 * interleave.
 */
package org.syrelio.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存：每个键一个PNG文件，放在应用缓存目录的 image_cache 下
 */
public final class DiskCache implements ICache<Bitmap> {
    private final File cacheDir;

    public DiskCache(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        cacheDir = new File(base, "image_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hash with the sign bit cleared, so it is never negative: a
        // hash of -5 becomes 2147483643.
        return new File(cacheDir, String.valueOf(key.hashCode() & 0x7fffffff));
    }

    @Override
    public synchronized boolean put(String key, Bitmap value) {
        if (TextUtils.isEmpty(key) || value == null || value.isRecycled()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            // PNG is lossless, so the quality argument is ignored.
            return value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public synchronized Bitmap get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = fileOf(key);
        // Each hit decodes a new Bitmap from the file; a missing file or an empty key gives null.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    @Override
    public synchronized Bitmap remove(String key) {
        // Decodes before deleting so the removed bitmap can be returned; returns null if nothing
        // was stored.
        Bitmap bitmap = get(key);
        if (!TextUtils.isEmpty(key)) {
            fileOf(key).delete();
        }
        return bitmap;
    }

    @Override
    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public synchronized long size() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Counts bytes on disk, not entries.
                size += file.length();
            }
        }
        return size;
    }
}
