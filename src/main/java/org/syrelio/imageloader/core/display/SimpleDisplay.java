/*
 * Sets the bitmap on the view directly, and does nothing when either the view or the bitmap is
 * null.
 */
package org.syrelio.imageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 直接把图片设置到控件
 */
public class SimpleDisplay implements IDisplay {
    @Override
    public void display(Bitmap bitmap, ImageView imageView) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
