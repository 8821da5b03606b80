/*
 * Callbacks for a recording download: progress size, saving, end result.
 */
package com.ixrelor.ipcam.lib.intface;

public interface DownloadRecodeInterface {
    void onDownloading(int size);

    void onDownloadEnd(int channelId, String result);

    void onDownloadSaving();
}
