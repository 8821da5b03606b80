/*
 * Wraps T_Base, a plain holder whose fields default to name "All", 0 for the resource values and
 * index -1.
 */
package com.galnovan.ipc.cmd;

import android.content.Context;

public class SensorType {
    public static class T_Base {
        public String name = "All";
        public int res_id = 0;
        public int res_left = 0;
        public int animation = 0;
        public Context context;
        public int index = -1;
    }
}
