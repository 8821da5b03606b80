/*
 * Wraps the BitmapFactory.Options given at construction and returns that same object;
 * DefaultConfigFactory sets it to RGB_565.
 */
package org.syrelio.imageloader.core.display;

import android.graphics.BitmapFactory;

/**
 * 解码选项
 */
public class DisplayOption {
    private final BitmapFactory.Options bitmapOptions;

    public DisplayOption(BitmapFactory.Options bitmapOptions) {
        this.bitmapOptions = bitmapOptions;
    }

    public BitmapFactory.Options getBitmapOptions() {
        return bitmapOptions;
    }
}
