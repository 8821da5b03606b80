/*
 * Lazily created background looper thread that fetches a media list file from the connected device
 * over HTTP. requestMediaFiles packs the path and callback into a message posted 200 ms later to
 * the worker handler. handleMessage unpacks it, and tryToDownload checks the path's camera type
 * against the device's current one before downloading from port 8080 of the client address. Early
 * failures call back on this worker thread; download results come from the okhttp Callback given
 * to HttpManager.downloadFile. quit clears pending messages and the singleton, so the next
 * getInstance builds and starts a new thread.
 */
package com.jieli.stream.dv.running2.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.tool.HttpManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>
 * 请求设备文件列表任务
 */

public final class DeviceMediaListTask extends HandlerThread implements Handler.Callback {
    private String tag = getClass().getSimpleName();
    private static DeviceMediaListTask instance;
    private static int MSG_REQUEST_DEVICE_MEDIA_LIST = 1;
    private Handler mWorkerHandler;
    private static final String FILE_PATH = "file_path";

    private DeviceMediaListTask() {
        super("DeviceMediaListTask");
        // start must run before getLooper, which blocks until the looper exists; the handler then
        // runs handleMessage on this thread.
        start();
        mWorkerHandler = new Handler(getLooper(), this);
    }

    /**
     * Creates and starts the thread on the first call; later calls return the same one until quit.
     */
    public static DeviceMediaListTask getInstance() {
        if (instance == null) {
            synchronized (DeviceMediaListTask.class) {
                if (null == instance) {
                    instance = new DeviceMediaListTask();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean quit() {
        if (mWorkerHandler != null) {
            // Pending requests are dropped without any callback; after this, requestMediaFiles on
            // an old reference only logs an error.
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
        mWorkerHandler = null;
        instance = null;
        return super.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (msg.what == MSG_REQUEST_DEVICE_MEDIA_LIST) {
            if (data == null) {
                Dbug.e(tag, "Bundle data is null");
                return false;
            } else {
                // A missing path falls back to an empty string, which tryToDownload rejects as a
                // failure.
                final String path = data.getString(FILE_PATH, "");
                // msg.obj may be null; every callback use below checks for that.
                tryToDownload(path, (OnResultCallback) msg.obj);
            }
        }
        return false;
    }

    private void tryToDownload(String path, OnResultCallback callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onFailure("path is empty");
            }
            return;
        }
        // On a mismatch no request is made, and both camera types plus the path are reported in
        // the failure message.
        int type = AppUtils.getCameraType(path);
        int deviceCameraType = MainApplication.getApplication().getDeviceSettingInfo().getCameraType();
        if (type == deviceCameraType) {
            String ip = ClientManager.getClient().getAddress();
            // The URL is built from the client's current address, port 8080 and the requested
            // path.
            final String url = AppUtils.formatUrl(ip, 8080, path);
            Dbug.e(tag, "获取文件列表 url=" + url + ", ip=" + ip + ", path=" + path);
            HttpManager.downloadFile(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 200 response with non-empty text counts as success; the bytes are
                    // decoded with the platform default charset.
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String content = new String(body.bytes());
                            if (!TextUtils.isEmpty(content)) {
                                Dbug.e(tag, "获取文件列表 content=" + content);
                                if (callback != null) {
                                    callback.onSuccess(content);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure("Fail to download:" + response.code());
                                }
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure("Media list is empty");
                        }
                    }
                    // Closing releases the connection once the body has been read.
                    response.close();
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure("Camera type does not correspond: " + deviceCameraType + "!=" + type + ", " + path);
            }
        }
    }

    public void requestMediaFiles(String path, OnResultCallback callback) {
        if (mWorkerHandler != null) {
            Message message = Message.obtain();
            message.what = MSG_REQUEST_DEVICE_MEDIA_LIST;
            message.obj = callback;
            Bundle data = new Bundle();
            data.putString(FILE_PATH, path);
            message.setData(data);
            // Each request runs about 200 ms after posting, one at a time on this thread, in
            // posting order.
            mWorkerHandler.sendMessageDelayed(message, 200);
        } else {
            Dbug.e(tag, "requestMediaFiles: mWorkerHandler is null");
        }
    }

    /**
     * May be called from this worker thread or from the okhttp callback, so implementations must
     * post any UI work themselves.
     */
    public interface OnResultCallback {

        void onSuccess(String content);

        void onFailure(String message);
    }
}
