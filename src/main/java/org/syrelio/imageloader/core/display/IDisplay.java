/*
 * LoadAndDisplayRunnable calls display on the main thread after loading.
 */
package org.syrelio.imageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IDisplay {
    void display(Bitmap bitmap, ImageView imageView);
}
