/*
 * Keeps decoded bitmaps in an in-process LRU map keyed by non-empty strings, with sizes counted in
 * kilobytes against an eighth of the VM's maximum heap.
 */
package org.syrelio.imageloader.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * 内存缓存
 *
 */
public final class MemoryCache implements ICache<Bitmap> {

    private LruCache<String, Bitmap> cache;

    public MemoryCache() {
        // Budget in KB: a 256 MB max heap gives 262144 KB / 8 = 32768 KB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry is counted in KB to match the budget unit; a bitmap whose allocation
                // is 480000 bytes costs 468.
                return value.getAllocationByteCount() / 1024;
            }
        };
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Empty keys and null bitmaps return false and leave the cache unchanged.
        if (!TextUtils.isEmpty(key) && value != null) {
            cache.put(key, value);
            return true;
        }
        return false;
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return cache.remove(key);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public long size() {
        return 0;
    }
}
