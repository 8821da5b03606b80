/*
 * Callback that reports a dropping count with its sum, or an error message.
 */
package com.jieli.stream.dv.running2.device.debug;

public interface OnLossListener {
    void onResponse(int dropping, int sum);

    void onError(String msg);
}
