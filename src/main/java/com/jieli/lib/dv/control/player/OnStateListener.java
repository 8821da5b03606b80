/*
 * Adds an error callback with code and message to completion listening.
 */
package com.jieli.lib.dv.control.player;

public abstract class OnStateListener implements OnCompletedListener {
    public abstract void onError(int code, String msg);
}
