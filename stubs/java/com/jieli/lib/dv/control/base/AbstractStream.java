// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): loads the SDK's native stream library once; on a host without it the native calls fail.
package com.jieli.lib.dv.control.base;

import com.jieli.lib.dv.control.utils.Dlog;

public abstract class AbstractStream {
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    protected static final LibLoader sLocalLibLoader = System::loadLibrary;
    private static boolean sLoaded;

    protected static synchronized void loadLibrariesOnce(LibLoader loader) {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        try {
            loader.loadLibrary("jl_stream");
        } catch (UnsatisfiedLinkError e) {
            Dlog.e("AbstractStream", "native stream library not available: " + e.getMessage());
        }
    }
}
