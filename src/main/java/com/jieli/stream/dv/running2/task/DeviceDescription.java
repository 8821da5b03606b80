/*
 * Worker thread that downloads the device description over HTTP and hands back the local copy's
 * path. run() builds the URL from the shared client's address, streams the response body into the
 * app cache directory, then calls onResponse with the saved file's absolute path; a non-200 status
 * or any IOException goes to onFailure instead. Each callback call reads the field once into a
 * local, so a concurrent setOnResultCallback cannot null it between the check and the call.
 * Callbacks run on this thread, not on the UI thread.
 */
package com.jieli.stream.dv.running2.task;

import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从设备HTTP服务(8080)下载设备描述文件，保存到缓存目录后回调文件路径
 */
public class DeviceDescription extends Thread {
    private static final String tag = "DeviceDescription";
    public static final String DEVICE_DESC_PATH = "/dev_desc.txt";
    /**
     * Volatile because it is set from the caller's thread and read on this download thread.
     */
    private volatile OnResultCallback mCallback;

    public interface OnResultCallback {
        void onFailure(String errMsg);

        void onResponse(String filePath);
    }

    public DeviceDescription() {
        super(tag);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        String url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, DEVICE_DESC_PATH);
        // Each successful run truncates and rewrites this same cache file.
        File out = new File(MainApplication.getApplication().getCacheDir(), "dev_desc.txt");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both waits give up after 5 seconds with an IOException, which lands in the failure
            // path below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode() can itself throw; that is an IOException and is handled by the
            // catch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callFailure("HTTP " + connection.getResponseCode());
                return;
            }
            // try-with-resources closes both streams before the finally block disconnects.
            try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            Dbug.e(tag, "download " + url + " failed: " + e.getMessage());
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            callFailure(String.valueOf(e.getMessage()));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after the whole body is copied; every failure path returns early, so
        // onResponse and onFailure are not both called in one run.
        OnResultCallback callback = mCallback;
        if (callback != null) {
            callback.onResponse(out.getAbsolutePath());
        }
    }

    private void callFailure(String msg) {
        OnResultCallback callback = mCallback;
        if (callback != null) {
            callback.onFailure(msg);
        }
    }
}
