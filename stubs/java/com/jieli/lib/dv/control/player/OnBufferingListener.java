// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): playback stream callback.
package com.jieli.lib.dv.control.player;

public interface OnBufferingListener {
    void onBuffering(boolean buffering);
}
