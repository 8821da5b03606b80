// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a task finished.
package com.jieli.lib.dv.control.player;

public interface OnCompletedListener {
    void onCompleted();
}
