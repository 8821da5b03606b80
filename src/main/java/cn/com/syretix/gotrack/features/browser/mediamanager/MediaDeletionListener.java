package cn.com.syretix.gotrack.features.browser.mediamanager;

/**
 * Progress of a MediaManager deletion, called on its worker thread.
 */
public interface MediaDeletionListener {
    void started();

    /**
     * After a failure, the loop goes on to the next file.
     */
    void singleCompleted(RemoteFile remoteFile);

    void singleFailed(RemoteFile remoteFile);

    /**
     * Called after every file was tried, even when some failed.
     */
    void completed();

    void aborted();

    void failed();
}
