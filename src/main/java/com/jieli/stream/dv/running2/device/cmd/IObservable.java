/*
 * Contract for a subject that keeps observers and pushes each command to them.
 */
package com.jieli.stream.dv.running2.device.cmd;

public interface IObservable<T> {
    void register(IObserver<T> observer);

    void unregister(IObserver<T> observer);

    void unregisterAll();

    void notify(T command);
}
