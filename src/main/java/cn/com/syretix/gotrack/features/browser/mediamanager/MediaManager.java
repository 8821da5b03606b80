/*
 * Runs camera file downloads and deletions one at a time on a single worker thread and reports
 * each step to the caller's listener from that thread. The public download and delete methods pass
 * each file to MediaManagerHelper, then copy the list and queue the job, so later changes to the
 * caller's list do not affect the job. A download streams each file in 32 KB blocks and checks a
 * shared cancel flag between blocks. cancelDownload raises that flag and queues a reset behind the
 * running job, so its callback fires only after that job has ended. A deletion sends one HTTP
 * DELETE per file.
 */
package cn.com.syretix.gotrack.features.browser.mediamanager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import cn.com.syretix.gotrack.features.common.BWCommonCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and deletes the camera's files over its HTTP server (the web path of each file). A
 * download goes to the file's temp path and is renamed to its store path once complete; a file
 * marked for resume continues its temp file with a range request, any other starts over.
 */
public class MediaManager {

    private static final String TAG = "MediaManager";

    /**
     * Applies to the connect and to each read; a camera that stays silent for 5 seconds ends the
     * batch with failed().
     */
    private static final int TIMEOUT_MS = 5000;
    private static final int BUFFER_SIZE = 32 * 1024;

    private static final MediaManager ourInstance = new MediaManager();

    /**
     * Single thread: jobs run in the order they were queued, and finishCancel cannot run until the
     * job ahead of it returns.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    /**
     * Written by cancelDownload on the caller's thread and read between blocks on the worker,
     * hence volatile.
     */
    private volatile boolean mCancelled;
    private volatile BWCommonCallbacks.BWCompletionCallback mCancelCallback;

    public static MediaManager getInstance() {
        return ourInstance;
    }

    private MediaManager() {
    }

    /**
     * Asks the system media scanner to add the file to the device's media store; no completion
     * callback is given.
     */
    public static void mediaScan(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public void downloadRemoteVideoFiles(List<RemoteFile> remoteFiles, MediaDownloadListener listener) {
        for (RemoteFile remoteFile : remoteFiles) {
            MediaManagerHelper.getVideoLocalFilePathForRemoteFile(remoteFile);
        }
        download(new ArrayList<>(remoteFiles), listener);
    }

    public void downloadRemoteImageFiles(List<RemoteFile> remoteFiles, MediaDownloadListener listener) {
        for (RemoteFile remoteFile : remoteFiles) {
            MediaManagerHelper.getPhotoLocalFilePathForRemoteFile(remoteFile);
        }
        download(new ArrayList<>(remoteFiles), listener);
    }

    public void deleteRemoteVideoFiles(List<RemoteFile> remoteFiles, MediaDeletionListener listener) {
        for (RemoteFile remoteFile : remoteFiles) {
            MediaManagerHelper.getVideoLocalFilePathForRemoteFile(remoteFile);
        }
        delete(new ArrayList<>(remoteFiles), listener);
    }

    public void deleteRemoteImageFiles(List<RemoteFile> remoteFiles, MediaDeletionListener listener) {
        for (RemoteFile remoteFile : remoteFiles) {
            MediaManagerHelper.getPhotoLocalFilePathForRemoteFile(remoteFile);
        }
        delete(new ArrayList<>(remoteFiles), listener);
    }

    /**
     * Stops the running download after its current block; the callback runs once it has stopped,
     * at once when none runs.
     */
    public void cancelDownload(BWCommonCallbacks.BWCompletionCallback callback) {
        mCancelCallback = callback;
        mCancelled = true;
        mWorker.execute(this::finishCancel);
    }

    /**
     * Clearing the flag here keeps this cancel from stopping a download that is queued after it.
     */
    private void finishCancel() {
        BWCommonCallbacks.BWCompletionCallback callback = mCancelCallback;
        mCancelCallback = null;
        mCancelled = false;
        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void download(final List<RemoteFile> remoteFiles, final MediaDownloadListener listener) {
        // Cleared before the job is queued so that the new download starts uncancelled.
        mCancelled = false;
        mWorker.execute(() -> {
            try {
                for (RemoteFile remoteFile : remoteFiles) {
                    // A false return means the download was cancelled: the rest of the list is
                    // skipped, and only aborted() is reported, not completed().
                    if (!downloadFile(remoteFile, listener)) {
                        listener.aborted();
                        return;
                    }
                    listener.singleCompleted(new File(remoteFile.getStorePath()));
                }
                listener.completed();
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + e.getMessage());
                listener.failed();
            }
        });
    }

    /**
     * Returns false when cancelled part way; the temp file then stays for a later resume.
     */
    private boolean downloadFile(RemoteFile remoteFile, MediaDownloadListener listener) throws IOException {
        File tempFile = new File(remoteFile.getTempPath());
        File storeFile = new File(remoteFile.getStorePath());
        File folder = tempFile.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // With resume set and 1000 bytes already in the temp file, the offset is 1000 and the
        // request asks for bytes=1000-; without resume the temp file is rewritten from the start.
        long offset = remoteFile.isResumeDownload() && tempFile.exists() ? tempFile.length() : 0;

        HttpURLConnection connection = (HttpURLConnection) new URL(remoteFile.getWebPath()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = connection.getResponseCode();
            // Only 200 and 206 are accepted; any other status, such as 416, fails the batch.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + remoteFile.getWebPath());
            }
            // A server that ignores the range sends the whole file again.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // With a 200 response the offset drops to 0 and the stream truncates the temp file, so
            // the old bytes are not kept twice.
            if (!append) {
                offset = 0;
            }
            // The camera's listed size is used when it is known; otherwise the total is the
            // resumed bytes plus the length of this response, for example 1000 + 4000 = 5000.
            long total = remoteFile.getSize() > 0 ? remoteFile.getSize() : offset + connection.getContentLengthLong();
            listener.started(storeFile.getName(), total);

            // Progress counts from the offset, so a resumed file reports its full progress and not
            // only this session's bytes.
            long done = offset;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tempFile, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel stops the download within one 32 KB
                    // block; the block just read is not written.
                    if (mCancelled) {
                        return false;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    listener.transferred(done, total);
                }
            }
        } finally {
            // Runs on every path out of the request, including the cancelled return and errors.
            connection.disconnect();
        }

        // The store path is cleared first so that the rename puts the new download in place of any
        // older copy.
        if (storeFile.exists()) {
            storeFile.delete();
        }
        if (!tempFile.renameTo(storeFile)) {
            throw new IOException("cannot move " + tempFile + " to " + storeFile);
        }
        // The list was copied, but its RemoteFile objects are the caller's own, so the caller sees
        // these updates.
        remoteFile.setDownloaded(true);
        remoteFile.setLocalSize(storeFile.length());
        return true;
    }

    private void delete(final List<RemoteFile> remoteFiles, final MediaDeletionListener listener) {
        // Runs behind any queued download. A server that answers with a status outside 2xx marks
        // only that file as failed and the loop goes on, while a connection error ends the batch
        // with failed() and no completed().
        mWorker.execute(() -> {
            listener.started();
            try {
                for (RemoteFile remoteFile : remoteFiles) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteFile.getWebPath()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("DELETE");
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    // Any 2xx status, for example 200 or 204, counts as deleted.
                    if (code / 100 == 2) {
                        listener.singleCompleted(remoteFile);
                    } else {
                        listener.singleFailed(remoteFile);
                    }
                }
                listener.completed();
            } catch (IOException e) {
                Log.e(TAG, "delete failed: " + e.getMessage());
                listener.failed();
            }
        });
    }
}
