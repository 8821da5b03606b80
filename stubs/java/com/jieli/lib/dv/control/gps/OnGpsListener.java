// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): GPS data carried in a playback stream.
package com.jieli.lib.dv.control.gps;

public interface OnGpsListener {
    void onGps(byte[] data);
}
