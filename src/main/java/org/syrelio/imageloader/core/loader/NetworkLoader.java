/*
 * Fetches a remote image and decodes it into a bitmap. loadImage follows redirects by hand and
 * streams the body into a temporary file in the external cache directory. It then decodes that
 * file with the display option's BitmapFactory options and deletes it. download offers an OkHttp
 * route that decodes the response stream directly. createConnection serves the first request and
 * each redirect hop, so all of them share the same encoding and timeouts.
 */
package org.syrelio.imageloader.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.LoadingInfo;
import org.syrelio.imageloader.util.Llog;

/**
 * 网络加载
 *
 */

public final class NetworkLoader implements ILoader<Bitmap, LoadingInfo> {
    private final String tag = getClass().getSimpleName();
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    private static final int MAX_REDIRECT_COUNT = 5;
    private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000; // milliseconds
    private static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000; // milliseconds
    @Override
    public Bitmap loadImage(LoadingInfo loadingInfo) throws IOException {
        HttpURLConnection conn = createConnection(loadingInfo.uriInfo.getUrl());
        int redirectCount = 0;
        // Up to 5 hops are followed through the Location header, and a further 3xx response is
        // read as it is; for example, 301 then 302 then 200 takes two hops.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = createConnection(conn.getHeaderField("Location"));
            redirectCount++;
        }
        InputStream inputStream = null;
        try {
            // If the body stream cannot be opened, for example when an error status makes
            // getInputStream throw, the method returns null instead of propagating the exception.
            inputStream = new BufferedInputStream(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // getExternalCacheDir can return null, and a File with a null parent then treats the name
        // as a relative path.
        File cacheDir = ImageLoader.getInstance().getContext().getExternalCacheDir();
        if (cacheDir != null) {
            Llog.i(tag, "cache fold path=" + cacheDir.getAbsolutePath());
        }
        // The millisecond timestamp separates downloads started in different milliseconds.
        File tmpFile = new File(cacheDir, "tmp_pic_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream os = new FileOutputStream(tmpFile);
        try {
            Llog.i(tag, "conn ContentLength=" + conn.getContentLength());
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, len);
            }
            // With no display option the options are null, and the file decodes with BitmapFactory
            // defaults.
            BitmapFactory.Options options = loadingInfo.displayOption != null ? loadingInfo.displayOption.getBitmapOptions() : null;
            Bitmap bitmap = null;
            if (tmpFile.exists()) {
                bitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath(), options);
                if (!tmpFile.delete()) {
                    Llog.w(tag, "File not exist:"+tmpFile.getAbsolutePath());
                }
            }

            return bitmap;
        } finally {
            // Deletes the temporary file even when copying or decoding threw.
            if (tmpFile.exists() && !tmpFile.delete()) {
                Llog.w(tag, "File not exist:"+tmpFile.getAbsolutePath());
            }
            conn.disconnect();
            try {
                inputStream.close();
            } finally {
                os.close();
            }
        }
    }

    private Bitmap download(LoadingInfo loadingInfo) {
        String url = loadingInfo.uriInfo.getUrl();
        Llog.i(tag, "download=" + url);
        if (TextUtils.isEmpty(url)) {
            Llog.e(tag, "url is null");
            return null;
        }

        // Connection: close is set on the request and added again by the network interceptor on
        // every network-level request.
        Request request = new Request.Builder().url(url).header("Connection", "close").build();

        // A new client is built for each call, with a 5-second write timeout and retry on
        // connection failure.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("Connection", "close").build();
                        return chain.proceed(request);
                    }
                }).build();
        Call call = okHttpClient.newCall(request);

        try {
            Bitmap bitmap;
            final Response response = call.execute();
            try {
                final int statusCode = response.code();
                // Only status 200 is decoded; any other status or a missing body is logged, and
                // the method returns null.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    final ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        InputStream inputStream = new BufferedInputStream(responseBody.byteStream());
                        BitmapFactory.Options options = loadingInfo.displayOption != null
                                ? loadingInfo.displayOption.getBitmapOptions() : null;
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        } catch (Exception e) {
                            Llog.e(tag, "Decode stream exception:" + e);
                            bitmap = null;
                        }
                        inputStream.close();
                        return bitmap;
                    } else {
                        Llog.e(tag, "Image body is null");
                    }
                } else {
                    Llog.e(tag, "Image body is null");
                }
            } finally {
                // Closing the response releases its connection whether decoding returned normally
                // or threw.
                if (response != null) {
                    response.close();
                }
            }
        } catch (IOException e) {
            Llog.e(tag, "Unexpected code:" + e);
        }
        return null;
    }

    private HttpURLConnection createConnection(String url) throws IOException {
        // Alphanumerics and the listed characters stay unencoded so the URL's structure survives;
        // a space becomes %20.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
        return conn;
    }
}
