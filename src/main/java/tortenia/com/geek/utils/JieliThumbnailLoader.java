package tortenia.com.geek.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.thumb.OnRequestListener;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.DeviceThumbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import tortenia.com.GPCamDemo.R;

/**
 * Thumbnails of a Jieli dashcam's files: photos load from the camera's HTTP server (port 8080),
 * videos ask the camera for their cover frame, kept in memory afterwards. While a screen is paused
 * (pause(owner)), its loads wait until resume(owner).
 */
public final class JieliThumbnailLoader {

    private static final int DEVICE_HTTP_PORT = 8080;
    private static final JieliThumbnailLoader INSTANCE = new JieliThumbnailLoader();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mCovers = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The file each view shows now, so a late answer for a recycled view is dropped. */
    private final Map<ImageView, String> mBoundKeys = new WeakHashMap<>();
    /** Weak, so an owner destroyed while paused holds nothing back. */
    private final Set<Object> mPausedOwners = Collections.newSetFromMap(new WeakHashMap<>());
    private final List<Runnable> mWaiting = new ArrayList<>();
    private final Set<String> mRequested = new HashSet<>();

    private JieliThumbnailLoader() {
    }

    public static JieliThumbnailLoader getInstance() {
        return INSTANCE;
    }

    public void loadThumbnail(Context context, ImageView view, FileInfo info) {
        if (view == null) {
            return;
        }
        if (info == null || info.getPath() == null) {
            mBoundKeys.remove(view);
            view.setImageResource(R.drawable.ic_pic_default);
            return;
        }
        String key = info.generateKey();
        mBoundKeys.put(view, key);
        if (!info.isVideo()) {
            String url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), DEVICE_HTTP_PORT, info.getPath());
            Glide.with(context).load(url).error(R.drawable.ic_pic_default).into(view);
            return;
        }
        Bitmap cover = mCovers.get(key);
        if (cover != null) {
            view.setImageBitmap(cover);
            return;
        }
        view.setImageResource(R.drawable.ic_pic_default);
        Runnable request = () -> requestCover(view, info, key);
        if (mPausedOwners.isEmpty()) {
            request.run();
        } else {
            mWaiting.add(request);
        }
    }

    private void requestCover(ImageView view, FileInfo info, String key) {
        if (!mRequested.add(key)) {
            return;
        }
        DeviceThumbHelper.getInstance().requestVideoCoverThumb(info, new OnRequestListener<FileInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(FileInfo item, byte[] data) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                mMainHandler.post(() -> {
                    mRequested.remove(key);
                    if (bitmap == null) {
                        return;
                    }
                    mCovers.put(key, bitmap);
                    if (key.equals(mBoundKeys.get(view))) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                mMainHandler.post(() -> mRequested.remove(key));
            }
        });
    }

    /** The owner (a Fragment or an Activity) left the screen: its loads wait. */
    public void pause(Object owner) {
        mPausedOwners.add(owner);
        if (owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            Glide.with((Fragment) owner).pauseRequests();
        } else if (owner instanceof FragmentActivity && !((FragmentActivity) owner).isDestroyed()) {
            Glide.with((FragmentActivity) owner).pauseRequests();
        }
    }

    /** The owner is back: waiting loads go on once no owner is paused. */
    public void resume(Object owner) {
        mPausedOwners.remove(owner);
        if (owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            Glide.with((Fragment) owner).resumeRequests();
        } else if (owner instanceof FragmentActivity && !((FragmentActivity) owner).isDestroyed()) {
            Glide.with((FragmentActivity) owner).resumeRequests();
        }
        if (mPausedOwners.isEmpty()) {
            List<Runnable> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            for (Runnable request : waiting) {
                request.run();
            }
        }
    }
}
