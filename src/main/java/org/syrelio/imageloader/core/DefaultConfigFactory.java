/*
 * Builds the default DisplayOption, which decodes as RGB_565: two bytes per pixel and no alpha,
 * half the memory of ARGB_8888. Each call makes fresh Options.
 */
package org.syrelio.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.syrelio.imageloader.core.display.DisplayOption;

public final class DefaultConfigFactory {
    private DefaultConfigFactory() {
    }

    public static DisplayOption createDisplayOption() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return new DisplayOption(options);
    }
}
