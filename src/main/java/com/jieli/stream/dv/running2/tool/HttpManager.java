/*
 * Wraps OkHttp for downloading a file from a full URL and for uploading a local file as a POST to
 * the connected device on port 8080. Each call builds its own client with a logging interceptor
 * and queues the request asynchronously, so results arrive on OkHttp's callback thread. Invalid
 * input returns early without invoking the callback.
 */
package com.jieli.stream.dv.running2.tool;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.HttpLogger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * desc   : okHttp3 封装接口
 */
public class HttpManager {

    /**
     * 下载文件
     * @param url 路径
     * @param callback 回调
     */
    public static void downloadFile(String url, Callback callback) {
        // An empty URL is logged and the callback is never called, so callers must not wait on it
        // in this case.
        if (TextUtils.isEmpty(url)) {
            Dbug.e("downloadFile", "url is null");
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        // HEADERS level logs only headers, so the file content itself is not buffered.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        //设置 Debug Log 模式
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // A new client per download: 10 s to connect, 30 s for each read or write, and a retry
        // when the connection fails.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 上传文件
     * @param url 路径
     * @param path 本地文件
     * @param callback 回调
     */
    public static void uploadFile(String url, String path, Callback callback) {
        // Empty arguments, a missing or non-regular file, or an empty formatted URL each end the
        // call silently, without the callback.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return;
        }
        // The request address is built by AppUtils.formatUrl from the connected device IP, port
        // 8080 and the given url.
        String uploadUrl = AppUtils.formatUrl(ClientManager.getClient().getConnectedIP(), 8080, url);
        if (TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        //设置 Debug Log 模式
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The MIME type comes from the local file's extension; an unknown extension yields null and a
        // body with no content type.
        String mimeType = getMimeType(file.getName());
        RequestBody body = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
        Request request = new Request.Builder().url(uploadUrl).post(body).build();
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    private static String getMimeType(String url) {
        // The extension comes from the file name; for example "clip.mp4" gives "mp4", which
        // MimeTypeMap maps to its registered type. An unknown extension yields null.
        String parts = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (parts != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(parts);
        }
        return mimeType;
    }
}
