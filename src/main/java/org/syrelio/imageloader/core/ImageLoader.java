/*
 * Provides the process-wide entry point for showing, loading and downloading images. init creates
 * the disk and memory caches, default listener, engine and display, and every other call relies on
 * them, so init must run first. displayImage reports the start to a listener and answers
 * synchronously when the memory cache holds a usable bitmap. Otherwise it packs everything into a
 * LoadingInfo and hands a LoadAndDisplayRunnable to the engine. The remaining methods query or
 * clear both caches by key, and destroy tears down the engine and memory cache.
 */
package org.syrelio.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.syrelio.imageloader.cache.DiskCache;
import org.syrelio.imageloader.cache.ICache;
import org.syrelio.imageloader.cache.MemoryCache;
import org.syrelio.imageloader.core.display.DisplayOption;
import org.syrelio.imageloader.core.display.IDisplay;
import org.syrelio.imageloader.core.display.SimpleDisplay;
import org.syrelio.imageloader.core.listener.OnLoadingListener;
import org.syrelio.imageloader.core.listener.SimpleLoadingListener;
import org.syrelio.imageloader.core.model.UriInfo;
import org.syrelio.imageloader.core.task.DownloadRunnable;
import org.syrelio.imageloader.core.task.LoadAndDisplayRunnable;

/**
 * 图片加载库的对外接口类
 *
 */
public final class ImageLoader {

    private Context mContext;
    private String tag = getClass().getSimpleName();
    private ICache<Bitmap> diskCache;
    private ICache<Bitmap> memoryCache;
    private OnLoadingListener defaultListener;
    private LoaderEngine engine;
    private IDisplay display;

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and exactly once under JVM class-init locking.
     */
    public static ImageLoader getInstance() {
        return Singleton.IMAGE_LOADER;
    }

    /**
     * Calling init again replaces all caches, the engine and the display with fresh ones; it is
     * also the only way to restore them after destroy.
     */
    public synchronized void init(Context context) {
        this.mContext = context;
        initDefaultValue(context);
    }

    public Context getContext() {
        // Fails fast when init has not been called yet.
        if (mContext == null) throw new NullPointerException("Context is null");
        return mContext;
    }

    private synchronized void initDefaultValue(Context context) {
        //硬盘
        diskCache = new DiskCache(context);
        //内存
        memoryCache = new MemoryCache();
        //默认监听
        defaultListener = new SimpleLoadingListener();
        //引擎
        engine = new LoaderEngine();
        display = new SimpleDisplay();
    }

    private static class Singleton {
        private static final ImageLoader IMAGE_LOADER = new ImageLoader();
    }

    /**
     * 显示图片
     *
     * @param imageView ImageView对象
     * @param uriInfo   资源信息对象，其中url代表源路径，key必须唯一，用来作为缓存的key
     */
    public void displayImage(ImageView imageView, UriInfo uriInfo) {
        displayImage(imageView, uriInfo, null);
    }

    /**
     * 显示图片
     *
     * @param imageView ImageView对象
     * @param url       源路径
     */
    public void displayImage(ImageView imageView, String url) {
        UriInfo uriInfo = new UriInfo();
        uriInfo.setUrl(url);
        // The URL doubles as the cache key, so two different URLs never share an entry.
        uriInfo.setKey(url);
        displayImage(imageView, uriInfo, null);
    }

    /**
     * 显示图片，异步加载
     *
     * @param imageView     ImageView对象
     * @param uriInfo       资源信息对象，其中url代表源路径，key必须唯一，用来作为缓存的key
     * @param displayOption 显示设置 (可以为null)
     */
    public void displayImage(ImageView imageView, UriInfo uriInfo, DisplayOption displayOption) {
        displayImage(imageView, uriInfo, displayOption, null);
    }

    /**
     * 显示图片，异步加载
     *
     * @param imageView     ImageView对象
     * @param uriInfo       资源信息对象，其中url代表源路径，key必须唯一，用来作为缓存的key
     * @param displayOption 显示设置 (可以为null)
     * @param listener      监听 (可以为null)
     */
    public void displayImage(ImageView imageView, UriInfo uriInfo, DisplayOption displayOption, OnLoadingListener listener) {
        if (displayOption == null) {
            displayOption = DefaultConfigFactory.createDisplayOption();
        }

        if (listener == null) {
            listener = defaultListener;
        }
        //加载开始
        listener.onLoadingStarted(uriInfo, imageView);

        // The memory lookup runs on the caller's thread; a hit is displayed immediately without
        // involving the engine.
        Bitmap cacheBitmap = memoryCache.get(uriInfo.getKey());
        // A recycled bitmap can no longer be drawn, so it is treated as a miss and reloaded
        // asynchronously.
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            display.display(cacheBitmap, imageView);
            //加载完成
            listener.onLoadingComplete(uriInfo, imageView, cacheBitmap);
        } else {
            //异步开始
            LoadingInfo loadingInfo = new LoadingInfo(uriInfo, imageView,
                    diskCache, memoryCache, display,
                    displayOption, listener);
            LoadAndDisplayRunnable runnable = new LoadAndDisplayRunnable(loadingInfo);
            engine.submit(runnable);
        }
    }

    /**
     * 加载图片
     *
     * @param uriInfo  资源信息对象，其中url代表源路径，key必须唯一，用来作为缓存的key
     * @param listener 监听 (可以为null)
     */
    public void loadImage(UriInfo uriInfo, OnLoadingListener listener) {
        // Reuses the display path with a null ImageView and the default display option; on a
        // memory hit the listener still receives onLoadingComplete.
        displayImage(null, uriInfo, null, listener);
    }

    /**
     * 下载图片
     *
     * @param uriInfo  资源信息对象，其中url代表源路径，key必须唯一，用来作为缓存的key
     * @param listener 监听 (可以为null)
     */
    public void downloadImage(UriInfo uriInfo, OnLoadingListener listener) {
        if (listener == null) listener = defaultListener;
        listener.onLoadingStarted(uriInfo, null);
        // Only the URI info and listener are carried; caches, display and option are null, and the
        // memory cache is never consulted before submitting.
        LoadingInfo loadingInfo = new LoadingInfo(uriInfo, null,
                null, null, null,
                null, listener);
        DownloadRunnable runnable = new DownloadRunnable(loadingInfo);
        engine.submit(runnable);
    }

    /**
     * 判断是不是在内存中
     *
     * @param key 图片key
     */
    public boolean isMemoryCached(String key) {
        return memoryCache.get(key) != null;
    }

    /**
     * 判断是不是在硬盘中
     *
     * @param key 图片key
     */
    public boolean isDiskCached(String key) {
        return diskCache.get(key) != null;
    }

    /**
     * 判断是不是有缓存
     *
     * @param key 图片key
     */
    public boolean isCached(String key) {
        // Short-circuits, so the disk cache is queried only when the memory cache misses.
        return isMemoryCached(key) || isDiskCached(key);
    }

    /**
     * 磁盘缓存大小
     */
    public long diskCacheSize() {
        return diskCache.size();
    }

    /**
     * 清除缓存
     *
     * @param key 图片key
     */
    public void remove(String key) {
        memoryCache.remove(key);
        diskCache.remove(key);
    }

    /**
     * 清除磁盘缓存
     */
    public void clearDiskCache() {
        diskCache.clear();
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        memoryCache.clear();
        clearDiskCache();
    }

    /**
     * After this, methods that use the engine or memory cache fail until init is called again; the
     * disk cache is left as it is.
     */
    public void destroy() {
        engine.stop();
        memoryCache.clear();
        engine = null;
        memoryCache = null;
    }

}
