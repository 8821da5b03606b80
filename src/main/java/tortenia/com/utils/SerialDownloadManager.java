/*
 * Runs downloads on a single-thread executor, so tasks run one after another in the order they
 * were enqueued. run retries download until it succeeds, is cancelled or uses up maxAttempts. It
 * then either moves the temp file into place or hands it to the transcoder and blocks until the
 * transcoder reports back. mCurrentTask is the only state shared with callers: cancelCurrent reads
 * it from any thread, flags the task, cancels its HTTP call and, while transcoding, stops the
 * transcoder. Every outcome reaches the caller through the task's own callback.
 */
package tortenia.com.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

/**
 * Downloads camera files one at a time: each task fetches its URL into the temp file, then moves
 * it to the save file. A save file whose extension differs from the temp file's (a .ts or .mov
 * saved as .mp4) is transcoded on the way. Callbacks come on the download thread.
 */
public class SerialDownloadManager {

    private static final String TAG = "SerialDownloadManager";
    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile SerialDownloadManager sInstance;

    public interface DownloadCallback {
        void onProgress(String url, long downloadedBytes, long totalBytes);

        void onSuccess(String url, File savedFile);

        void onFailure(String url, Exception e);

        void onCancelled(String url);

        void onTranscodingProgress(String fileName, int progress, long timeMillis);

        void onTranscodingSuccess(String fileName);

        void onTranscodingError(String error);

        void onTranscodingCancel();
    }

    private static final class Task {
        final String url;
        final File tempFile;
        final File saveFile;
        final DownloadCallback callback;
        final int maxAttempts;
        /**
         * These three fields are written on one thread and read on another (the download thread
         * and cancelCurrent's caller), so they are volatile.
         */
        volatile boolean cancelled;
        volatile boolean transcoding;
        volatile Call call;

        Task(String url, File tempFile, File saveFile, DownloadCallback callback, int maxAttempts) {
            this.url = url;
            this.tempFile = tempFile;
            this.saveFile = saveFile;
            this.callback = callback;
            // A maxAttempts of zero or less becomes 1, so every task is tried at least once.
            this.maxAttempts = Math.max(1, maxAttempts);
        }
    }

    /**
     * One worker thread is what makes downloads serial. Tasks waiting behind it stay in the
     * executor's queue without a limit.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    // Its own client without the body-logging interceptor, which would buffer whole videos.
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Null between tasks. cancelCurrent reaches only this task; queued tasks still run later.
     */
    private volatile Task mCurrentTask;

    public static SerialDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (SerialDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new SerialDownloadManager();
                }
            }
        }
        return sInstance;
    }

    public void enqueueDownload(String url, File tempFile, File saveFile, DownloadCallback callback) {
        enqueueDownload(url, tempFile, saveFile, callback, 1);
    }

    /**
     * @param maxAttempts how many times a failed transfer is tried before onFailure
     */
    public void enqueueDownload(String url, File tempFile, File saveFile, DownloadCallback callback, int maxAttempts) {
        Task task = new Task(url, tempFile, saveFile, callback, maxAttempts);
        mExecutor.execute(() -> run(task));
    }

    /**
     * Stops the running task, whether it is still transferring or already transcoding.
     */
    public void cancelCurrent() {
        // Read once into a local, because run may clear the field at the same time.
        Task task = mCurrentTask;
        if (task == null) {
            return;
        }
        task.cancelled = true;
        Call call = task.call;
        if (call != null) {
            // Cancelling the call makes a blocked execute or read throw an IOException. run sees
            // it with cancelled set and reports a cancellation, not a failure.
            call.cancel();
        }
        if (task.transcoding) {
            AppStorageHelper.cancelTranscoding();
        }
    }

    private void run(Task task) {
        mCurrentTask = task;
        try {
            // Attempts count from 1. With maxAttempts 3, failures on attempts 1 and 2 loop again
            // at once, with no delay. A failure on attempt 3 deletes the temp file and reports
            // that last exception.
            for (int attempt = 1; ; attempt++) {
                if (task.cancelled) {
                    cancelled(task);
                    return;
                }
                try {
                    download(task);
                    break;
                } catch (IOException e) {
                    // Checked before logging, so an IOException caused by cancelCurrent is not
                    // counted as a failed attempt.
                    if (task.cancelled) {
                        cancelled(task);
                        return;
                    }
                    AppLog.w(LogScene.ALBUM, TAG, "download attempt " + attempt + " failed url=" + task.url + ", error=" + e.getMessage());
                    if (attempt >= task.maxAttempts) {
                        task.tempFile.delete();
                        task.callback.onFailure(task.url, e);
                        return;
                    }
                }
            }
            // Reached only after a download has completed without an exception.
            if (needsTranscoding(task)) {
                transcode(task);
            } else {
                moveToSaveFile(task, task.tempFile);
            }
        } finally {
            // Runs on every exit, including the early returns, so mCurrentTask never points at a
            // finished task.
            mCurrentTask = null;
        }
    }

    private void download(Task task) throws IOException {
        File parent = task.tempFile.getParentFile();
        if (parent != null) {
            // The mkdirs result is ignored. If the folder cannot be made, FileOutputStream throws,
            // and that is retried like a network error.
            parent.mkdirs();
        }
        Call call = mClient.newCall(new Request.Builder().url(task.url).build());
        task.call = call;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            // A non-2xx status becomes an IOException, so it takes the same retry path as a broken
            // connection.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("response code=" + response.code());
            }
            // contentLength is -1 when the server sends no length.
            long total = body.contentLength();
            long downloaded = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(task.tempFile)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (task.cancelled) {
                        // Thrown as an IOException so that run's cancel check handles it.
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    // Reported once per percent, or per chunk when the size is unknown.
                    int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
                    // With total 1,000,000 the first 8192-byte chunk gives percent 0, which
                    // differs from -1 and is reported. Later chunks are reported only when the
                    // percentage changes. With no length, percent stays -1 and every chunk is
                    // reported.
                    if (percent != lastPercent || total <= 0) {
                        lastPercent = percent;
                        task.callback.onProgress(task.url, downloaded, total);
                    }
                }
            }
        }
    }

    private static boolean needsTranscoding(Task task) {
        // Extensions are compared case-insensitively. A temp "clip.ts" with a save "clip.mp4" is
        // transcoded, while ".MP4" against ".mp4" is only moved.
        return !extensionOf(task.tempFile.getName()).equalsIgnoreCase(extensionOf(task.saveFile.getName()));
    }

    private static String extensionOf(String name) {
        // Only the last dot counts, so "a.b.ts" gives "ts".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private void transcode(Task task) {
        final String tempPath = task.tempFile.getAbsolutePath();
        final String saveName = task.saveFile.getName();
        // Counted down exactly once, by onFinish, onCancel or onError.
        final CountDownLatch done = new CountDownLatch(1);
        // Set before the transcoder starts, so a cancelCurrent during transcoding also stops the
        // transcoder.
        task.transcoding = true;
        AppStorageHelper.transVideoFile(tempPath, saveName, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                // When the transcoder's output path equals the temp path, the temp file is the
                // result and is moved, not deleted.
                String output = AppStorageHelper.getVideoSaveSourcePath(tempPath, saveName);
                task.callback.onTranscodingSuccess(saveName);
                // The temp file goes before success is reported, so a listener never sees it left over.
                if (!output.equals(tempPath)) {
                    task.tempFile.delete();
                }
                // moveToSaveFile then reports onSuccess or onFailure, so a transcoded task ends
                // with onTranscodingSuccess followed by one of those.
                moveToSaveFile(task, new File(output));
                done.countDown();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                task.callback.onTranscodingProgress(saveName, progress, progressTime);
            }

            @Override
            public void onCancel() {
                task.tempFile.delete();
                task.callback.onTranscodingCancel();
                // A cancelled transcode is reported both as a transcoding cancel and as a download
                // cancel for the URL.
                task.callback.onCancelled(task.url);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                task.tempFile.delete();
                // Only onTranscodingError is called here; the task gets neither onSuccess nor
                // onFailure.
                task.callback.onTranscodingError(message);
                done.countDown();
            }
        });
        // The queue holds the next file back until this one is saved.
        try {
            // The wait has no timeout: the download thread stays here until one of the three
            // listener methods runs.
            done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and lets the task finish without waiting further.
            Thread.currentThread().interrupt();
        }
        task.transcoding = false;
    }

    private void moveToSaveFile(Task task, File source) {
        try {
            File parent = task.saveFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // REPLACE_EXISTING overwrites any file already at the save path. Across file stores,
            // Files.move copies and then deletes.
            Files.move(source.toPath(), task.saveFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.callback.onSuccess(task.url, task.saveFile);
        } catch (IOException e) {
            // A failed move is reported as a failure of the URL; the source file is not deleted
            // here.
            task.callback.onFailure(task.url, e);
        }
    }

    private void cancelled(Task task) {
        // Deleting the temp file discards any partial data from an interrupted transfer.
        task.tempFile.delete();
        task.callback.onCancelled(task.url);
    }
}
