/*
 * Switches the window's system bars: hiding sets hide-navigation, full-screen and sticky-immersive
 * flags in one call, while showing overwrites all visibility flags with the visible value,
 * clearing those three.
 */
package com.galnovan.ipc.commutil;

import android.view.View;
import android.view.Window;

/** Hides and shows the system bars for full-screen video. */
public class ScreenUtils {
    public static void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
