/*
 * Loading callbacks. The runnables post the failed and complete events on the main thread, and
 * DownloadRunnable passes a null view.
 */
package org.syrelio.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import org.syrelio.imageloader.core.model.UriInfo;

public interface OnLoadingListener {
    void onLoadingStarted(UriInfo uriInfo, View view);

    void onLoadingFailed(UriInfo uriInfo, View view, String failReason);

    void onLoadingComplete(UriInfo uriInfo, View view, Bitmap loadedImage);
}
