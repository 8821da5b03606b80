/*
 * Single-method callback; JSonManager passes it whether parsing succeeded.
 */
package com.jieli.stream.dv.running2.util.json.listener;

public interface OnCompletedListener<T> {
    void onCompleted(T result);
}
