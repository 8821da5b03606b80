package com.ixrelor.ipcam.lib;

/**
 * 库资源
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131952007;

        private string() {
        }
    }
}
