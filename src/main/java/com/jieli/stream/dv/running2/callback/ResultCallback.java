/*
 * Callback base with empty default methods, so a subclass overrides only the ones it needs.
 */
package com.jieli.stream.dv.running2.callback;

public abstract class ResultCallback<T> {
    public void onResult(T result) {}

    public void onSuccess() {}

    public void onFailure(String message) {}
}
