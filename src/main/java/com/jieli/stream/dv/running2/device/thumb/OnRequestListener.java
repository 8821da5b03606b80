/*
 * Request lifecycle callback: start, completion with the item and its bytes, or failure.
 */
package com.jieli.stream.dv.running2.device.thumb;

public interface OnRequestListener<T> {
    void onStart();

    void onCompleted(T item, byte[] data);

    void onFailure(String message);
}
