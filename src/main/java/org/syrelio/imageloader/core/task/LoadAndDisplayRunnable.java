/*
 * Loads one bitmap on a worker thread. A disk-cache hit skips loading; otherwise the url picks a
 * network or local loader, and the result is written to disk. Either way the bitmap goes into the
 * memory cache and is then shown and reported on the main thread. Failures reach only
 * onLoadingFailed.
 */
package org.syrelio.imageloader.core.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.syrelio.imageloader.core.LoadingInfo;
import org.syrelio.imageloader.core.loader.ILoader;
import org.syrelio.imageloader.core.loader.LocalLoader;
import org.syrelio.imageloader.core.loader.NetworkLoader;
import org.syrelio.imageloader.util.Llog;

import java.io.IOException;

/**
 * 先查磁盘缓存，再按地址从网络（http/https）或本地文件加载，存入缓存后在主线程显示
 */
public final class LoadAndDisplayRunnable implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String tag = getClass().getSimpleName();
    private final LoadingInfo loadingInfo;

    public LoadAndDisplayRunnable(LoadingInfo loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    @Override
    public void run() {
        String key = loadingInfo.uriInfo.getKey();
        Bitmap bitmap = loadingInfo.diskCache != null ? loadingInfo.diskCache.get(key) : null;
        if (bitmap == null) {
            String url = loadingInfo.uriInfo.getUrl();
            if (TextUtils.isEmpty(url)) {
                fail("Url is empty");
                return;
            }
            ILoader<Bitmap, LoadingInfo> loader = url.startsWith("http://") || url.startsWith("https://")
                    ? new NetworkLoader() : new LocalLoader();
            try {
                bitmap = loader.loadImage(loadingInfo);
            } catch (IOException e) {
                Llog.e(tag, "load " + url + " failed: " + e.getMessage());
                fail(String.valueOf(e.getMessage()));
                return;
            }
            // A loader may return null without throwing; this counts as a decode failure, and
            // nothing is cached.
            if (bitmap == null) {
                fail("Decode failed");
                return;
            }
            if (loadingInfo.diskCache != null) {
                loadingInfo.diskCache.put(key, bitmap);
            }
        }
        // Also runs for disk hits, so a bitmap found only on disk is put in memory as well.
        if (loadingInfo.memoryCache != null) {
            loadingInfo.memoryCache.put(key, bitmap);
        }
        final Bitmap result = bitmap;
        // Display runs before the listener, so when a display is set, onLoadingComplete sees the
        // view already showing the bitmap.
        MAIN.post(() -> {
            if (loadingInfo.display != null) {
                loadingInfo.display.display(result, loadingInfo.imageView);
            }
            loadingInfo.listener.onLoadingComplete(loadingInfo.uriInfo, loadingInfo.imageView, result);
        });
    }

    private void fail(String reason) {
        MAIN.post(() -> loadingInfo.listener.onLoadingFailed(loadingInfo.uriInfo, loadingInfo.imageView, reason));
    }
}
