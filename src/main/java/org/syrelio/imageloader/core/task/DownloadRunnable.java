/*
 * Downloads a URL to a file on a worker thread and reports the outcome to the listener on the main
 * thread. The body streams into savePath plus .tmp, and only a completed copy is renamed onto
 * savePath, so the target never holds a partial download. The saved file is then decoded and
 * passed to onLoadingComplete, with a null bitmap when the content is not an image. Every failure
 * path goes through fail with a reason string.
 */
package org.syrelio.imageloader.core.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.syrelio.imageloader.core.LoadingInfo;
import org.syrelio.imageloader.util.Llog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把地址的内容下载到保存路径（先写临时文件，完成后改名），是图片则解码后回调
 */
public final class DownloadRunnable implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String tag = getClass().getSimpleName();
    private final LoadingInfo loadingInfo;

    public DownloadRunnable(LoadingInfo loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    @Override
    public void run() {
        String url = loadingInfo.uriInfo.getUrl();
        String savePath = loadingInfo.uriInfo.getSavePath();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            fail("Url or save path is empty");
            return;
        }
        File target = new File(savePath);
        File parent = target.getParentFile();
        // Fails only if a missing parent folder cannot be created; an existing folder, or a path
        // with no parent, passes.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            fail("Cannot create " + parent);
            return;
        }
        File tmp = new File(savePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection times out after 5 seconds and each read after 20. Any response other
            // than 200 fails before the temp file is created, and finally still disconnects.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail("HTTP " + code);
                return;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            Llog.e(tag, "download " + url + " failed: " + e.getMessage());
            // Removes the partly written temp file so it does not linger next to the target.
            tmp.delete();
            fail(String.valueOf(e.getMessage()));
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A failed rename leaves nothing behind: the temp file is deleted and nothing is decoded.
        if (!tmp.renameTo(target)) {
            tmp.delete();
            fail("Cannot save " + savePath);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(target.getAbsolutePath());
        MAIN.post(() -> loadingInfo.listener.onLoadingComplete(loadingInfo.uriInfo, null, bitmap));
    }

    private void fail(String reason) {
        MAIN.post(() -> loadingInfo.listener.onLoadingFailed(loadingInfo.uriInfo, null, reason));
    }
}
