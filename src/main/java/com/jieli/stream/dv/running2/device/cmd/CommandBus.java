/*
 * Passes each CmdInfo given to notify to every registered observer, in the caller's thread,
 * through one shared instance. Register, unregister and notify lock the same set, so an add or
 * remove waits until a running notify finishes.
 */
package com.jieli.stream.dv.running2.device.cmd;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 命令信息分发器
 */
public final class CommandBus implements IObservable<CmdInfo> {
    /**
     * Being a set, a second registration of the same observer adds nothing, so it is called once
     * per notify.
     */
    private final Set<IObserver<CmdInfo>> mObservers = new CopyOnWriteArraySet<>();

    public static CommandBus getInstance() {
        return Singleton.sInstance;
    }

    /**
     * The instance is built on the first getInstance call, and class loading ensures that happens
     * once.
     */
    private static class Singleton {
        private static final CommandBus sInstance = new CommandBus();
    }

    @Override
    public void register(IObserver<CmdInfo> observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregister(IObserver<CmdInfo> observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    @Override
    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    @Override
    public void notify(CmdInfo command) {
        synchronized (mObservers) {
            for (IObserver<CmdInfo> observer : mObservers) {
                observer.onCommand(command);
            }
        }
    }
}
