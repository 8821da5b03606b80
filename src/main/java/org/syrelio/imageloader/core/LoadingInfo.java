/*
 * Immutable bundle handed to DownloadRunnable and LoadAndDisplayRunnable. The caches and the
 * display may be null, since LoadAndDisplayRunnable checks each one before use. Both runnables
 * call the listener without a check, so it must be set. DownloadRunnable reads only the url, the
 * save path and the listener.
 */
package org.syrelio.imageloader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.syrelio.imageloader.cache.ICache;
import org.syrelio.imageloader.core.display.DisplayOption;
import org.syrelio.imageloader.core.display.IDisplay;
import org.syrelio.imageloader.core.listener.OnLoadingListener;
import org.syrelio.imageloader.core.model.UriInfo;

/**
 * 一次加载任务所需的全部信息
 */
public final class LoadingInfo {
    public final UriInfo uriInfo;
    /**
     * Passed to the display and to the listener by LoadAndDisplayRunnable; DownloadRunnable passes
     * null as the view instead.
     */
    public final ImageView imageView;
    public final ICache<Bitmap> diskCache;
    public final ICache<Bitmap> memoryCache;
    public final IDisplay display;
    public final DisplayOption displayOption;
    public final OnLoadingListener listener;

    public LoadingInfo(UriInfo uriInfo, ImageView imageView, ICache<Bitmap> diskCache, ICache<Bitmap> memoryCache,
                       IDisplay display, DisplayOption displayOption, OnLoadingListener listener) {
        this.uriInfo = uriInfo;
        this.imageView = imageView;
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
        this.display = display;
        this.displayOption = displayOption;
        this.listener = listener;
    }
}
