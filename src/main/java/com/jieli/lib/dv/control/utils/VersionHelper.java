/*
 * Reports the SDK version: the deprecated getter reads it from a raw text resource, while the
 * current getters return fixed constants compiled into the class.
 */
package com.jieli.lib.dv.control.utils;

import android.content.Context;

import com.jieli.lib.dv.control.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 版本号
 */
public class VersionHelper {

    /**
     * @deprecated 获取SDK版本号（废除使用）
     * @param context 上下文
     * @return 版本号
     */
    @Deprecated
    public static String getSdkVersionName(Context context){
        String versionName = "";
        InputStream openRawResource = context.getResources().openRawResource(R.raw.version);
        try {
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset; on an IOException or a zero-length read the initial
            // value is returned.
            byte[] buffer = new byte[openRawResource.available()];
            int read = openRawResource.read(buffer);
            if (read > 0)
                versionName = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                openRawResource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 获取SDK版本号
     * @return 版本号
     */
    public static String getVersionName(){
        return "1.7.2_beta6";
    }

    /**
     * 获取SDK版本号
     * @return 版本号
     */
    public static int getVersionCode(){
        return 107010;
    }
}
