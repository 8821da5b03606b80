// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): recording video parameters of one camera.
package com.jieli.lib.dv.control.command.base;

public class VideoParamCmd extends BaseCmd {
    public VideoParamCmd(String topic) {
        super(topic, "GET");
    }

    public int getWidth() { return intParam("w"); }
    public int getHeight() { return intParam("h"); }
    public int getFrameRate() { return intParam("fps"); }
    public int getSampleRate() { return intParam("rate"); }
    public int getVideoFormat() { return intParam("format"); }
}
