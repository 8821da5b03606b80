/*
 * Builds a multipart POST with one form part named "file" that holds the firmware bytes, sends it
 * on a shared OkHttp client and passes the reply to the caller's Callback. Progress comes from
 * wrapping the file's body, so each chunk written to the connection is counted and reported
 * against the file length.
 */
package tortenia.com.geek.ui.allwinner;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import tortenia.com.GPCamLib.CamWrapper;

/**
 * Sends a firmware file to the Allwinner camera as a multipart upload; the camera answers with its
 * usual envelope, result 0 meaning accepted.
 */
public final class AllwinnerOtaUploadExecutor {

    public interface ProgressListener {
        /**
         * uploadSize is the running count of file bytes written; totalSize is the file part's
         * length.
         */
        void onProgress(long uploadSize, long totalSize);
    }

    /**
     * The firmware is sent as raw bytes with no specific media type.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    // A firmware image takes a while to be written, so the reply may come late.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * The class is a static helper only, and no instances are made.
     */
    private AllwinnerOtaUploadExecutor() {
    }

    /**
     * @param uploadUrl where to send it; null means the connected camera's upload path
     */
    public static void upload(File file, ProgressListener listener, String uploadUrl, Callback callback) {
        // An empty string counts the same as null, so it also targets the camera's command host
        // and port.
        String url = TextUtils.isEmpty(uploadUrl)
                ? "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT + "/app/upload"
                : uploadUrl;
        // Only the file part is wrapped, so the multipart headers and boundaries are not included
        // in the progress counts.
        RequestBody fileBody = new ProgressRequestBody(RequestBody.create(OCTET_STREAM, file), listener);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        // enqueue returns at once; success or failure arrives later in the callback.
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * Counts the bytes as they are written to the socket.
     */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Passing the delegate's length through makes the progress total equal the file size.
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once before writing, so every progress call reports the same
            // total.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the write returns, so the count never runs
                    // ahead of the data handed down.
                    super.write(source, byteCount);
                    // For example, if a 20000-byte file arrives in chunks of 8192, 8192 and 3616
                    // bytes, the listener sees 8192, 16384 and 20000, each against 20000.
                    written += byteCount;
                    if (listener != null) {
                        listener.onProgress(written, total);
                    }
                }
            });
            delegate.writeTo(counting);
            // The buffered wrapper holds data until it is flushed. Without this flush the tail
            // would not reach the sink, and the last progress call would not fire.
            counting.flush();
        }
    }
}
