// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): runs SDK callbacks on the main thread.
package com.jieli.lib.dv.control.utils;

import android.os.Handler;
import android.os.Looper;

public final class ClientContext {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ClientContext() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
