package cn.com.syretix.gotrack.features.browser.mediamanager;

import java.io.File;

/**
 * Progress of a MediaManager download, called on its worker thread.
 */
public interface MediaDownloadListener {
    /**
     * totalBytes is the remote size, or the resume offset plus the content length.
     */
    void started(String filename, long totalBytes);

    /**
     * downloadedBytes counts from the resume offset, not from zero.
     */
    void transferred(long downloadedBytes, long totalBytes);

    void singleCompleted(File file);

    void completed();

    void aborted();

    void failed();

    void transVideoProgress(int progress, long num);

    void onTransVideoStart();
}
