/*
 * Reports the outcome of a Wi-Fi connection: the connected result, or an error code.
 */
package com.jieli.stream.dv.running2.interfaces;

/**
 * <p>
 * Wi-Fi连接结果回调方法
 */

public interface OnWifiCallBack<T> {
    void onConnected(T t);

    void onError(int errorCode);
}
