// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): one thumbnail frame from the device.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.model.PictureInfo;

public interface OnFrameListener {
    void onFrame(byte[] frame, PictureInfo pictureInfo);
}
