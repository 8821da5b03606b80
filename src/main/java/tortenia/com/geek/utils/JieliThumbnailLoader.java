/*
 * A shared singleton that puts thumbnails of device files into ImageViews, keyed by
 * FileInfo.generateKey(). Each request tags its view with that key. Video covers are decoded from
 * the bytes DeviceThumbHelper returns, cached, and set only if the tag still matches. Screens
 * register through pause and resume; while loading is paused, requests wait in mPending, one per
 * view, and the next resume replays them through loadThumbnail.
 */
package tortenia.com.geek.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.thumb.OnRequestListener;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.DeviceThumbHelper;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.model.UriInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 杰理设备文件缩略图：图片经图片加载器从设备HTTP(8080)加载，视频向设备请求封面帧。
 * 页面用 pause/resume 标记自己是否可见；所有已登记的页面都暂停时，请求排队，任一页面恢复后再加载。
 */
public final class JieliThumbnailLoader {
    private static final int DEFAULT_HTTP_PORT = 8080;
    /**
     * Holds at most 64 covers, counted per bitmap because sizeOf is not overridden; the least
     * recently used are dropped first.
     */
    private final LruCache<String, Bitmap> mVideoCovers = new LruCache<>(64);
    /**
     * Weak keys let an owner that is gone drop out by itself. A value of true means resumed.
     */
    private final Map<Object, Boolean> mOwners = new WeakHashMap<>();
    /**
     * Keyed by view, so a newer request for the same view replaces the waiting one.
     */
    private final Map<ImageView, FileInfo> mPending = new LinkedHashMap<>();

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialisation makes that happen only once.
     */
    private static class Holder {
        private static final JieliThumbnailLoader INSTANCE = new JieliThumbnailLoader();
    }

    public static JieliThumbnailLoader getInstance() {
        return Holder.INSTANCE;
    }

    private JieliThumbnailLoader() {
    }

    public void loadThumbnail(Context context, ImageView imageView, FileInfo fileInfo) {
        if (imageView == null || fileInfo == null) {
            return;
        }
        String key = fileInfo.generateKey();
        // The tag is set before any early return, so a cover that arrives late for an earlier file
        // does not overwrite this one.
        imageView.setTag(key);
        if (isPaused()) {
            mPending.put(imageView, fileInfo);
            return;
        }
        // A view loaded now no longer needs its queued request.
        mPending.remove(imageView);
        if (!fileInfo.isVideo()) {
            UriInfo uriInfo = new UriInfo();
            uriInfo.setKey(key);
            // Pictures are fetched over HTTP on port 8080 at the current client's address;
            // ImageLoader handles caching and display.
            uriInfo.setUrl(AppUtils.formatUrl(ClientManager.getClient().getAddress(), DEFAULT_HTTP_PORT, fileInfo.getPath()));
            ImageLoader.getInstance().displayImage(imageView, uriInfo);
            return;
        }
        Bitmap cover = mVideoCovers.get(key);
        if (cover != null) {
            imageView.setImageBitmap(cover);
            return;
        }
        DeviceThumbHelper.getInstance().requestVideoCoverThumb(fileInfo, new OnRequestListener<FileInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(FileInfo item, byte[] data) {
                // A failed or empty decode is ignored: nothing is cached and the view keeps what
                // it shows.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return;
                }
                String itemKey = item.generateKey();
                // The cover is cached even if the view has moved on, so the next request for this
                // file skips the device.
                mVideoCovers.put(itemKey, bitmap);
                // The view may have been reused for another file meanwhile.
                if (itemKey.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    public void pause(Object owner) {
        mOwners.put(owner, false);
    }

    public void resume(Object owner) {
        // A single resumed owner is enough to let loads run again.
        mOwners.put(owner, true);
        if (mPending.isEmpty()) {
            return;
        }
        // Copies and clears first, because loadThumbnail removes entries from mPending while the
        // loop runs.
        List<Map.Entry<ImageView, FileInfo>> pending = new ArrayList<>(mPending.entrySet());
        mPending.clear();
        for (Map.Entry<ImageView, FileInfo> entry : pending) {
            loadThumbnail(entry.getKey().getContext(), entry.getKey(), entry.getValue());
        }
    }

    private boolean isPaused() {
        // With no owner registered, loading is never paused. It pauses only when every registered
        // owner has paused.
        return !mOwners.isEmpty() && !mOwners.containsValue(true);
    }
}
