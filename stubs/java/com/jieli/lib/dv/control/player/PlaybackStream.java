// Stand-in for the Jieli DV SDK's PlaybackStream: device-side playback, not served by the camera stand-in; holds no connection.
package com.jieli.lib.dv.control.player;

public class PlaybackStream {
    public void release() {
    }
}
