// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): asks the device to start a live stream.
package com.jieli.lib.dv.control.command.base;

public class OpenCameraStreamCmd extends BaseCmd {
    public OpenCameraStreamCmd(String topic) {
        super(topic, "PUT");
    }

    public int getWidth() { return intParam("w"); }
    public void setWidth(int width) { setIntParam("w", width); }
    public int getHeight() { return intParam("h"); }
    public void setHeight(int height) { setIntParam("h", height); }
    public int getFrameRate() { return intParam("fps"); }
    public void setFrameRate(int frameRate) { setIntParam("fps", frameRate); }
    public int getSampleRate() { return intParam("rate"); }
    public void setSampleRate(int sampleRate) { setIntParam("rate", sampleRate); }
    public int getVideoFormat() { return intParam("format"); }
    public void setVideoFormat(int format) { setIntParam("format", format); }
}
