/*
 * Callback through which an observer receives each command an observable notifies.
 */
package com.jieli.stream.dv.running2.device.cmd;

public interface IObserver<T> {
    void onCommand(T command);
}
