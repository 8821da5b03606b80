/*
 * No-op implementation of every callback, so a caller can subclass it and override only the events
 * it needs, such as onLoadingComplete.
 */
package org.syrelio.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import org.syrelio.imageloader.core.model.UriInfo;

public class SimpleLoadingListener implements OnLoadingListener {
    @Override
    public void onLoadingStarted(UriInfo uriInfo, View view) {
    }

    @Override
    public void onLoadingFailed(UriInfo uriInfo, View view, String failReason) {
    }

    @Override
    public void onLoadingComplete(UriInfo uriInfo, View view, Bitmap loadedImage) {
    }
}
