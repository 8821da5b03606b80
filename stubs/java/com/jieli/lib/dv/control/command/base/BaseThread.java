// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a named worker thread that can be stopped.
package com.jieli.lib.dv.control.command.base;

public abstract class BaseThread extends Thread {
    protected final String tag = getClass().getSimpleName();

    public BaseThread() {
        setName(tag);
    }

    public abstract void stopRunning();
}
