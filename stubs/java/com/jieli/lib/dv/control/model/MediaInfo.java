// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): what a playback stream is playing.
package com.jieli.lib.dv.control.model;

public class MediaInfo {
    private String path;
    private int width;
    private int height;
    private int frameRate;
    private int sampleRate;
    private long duration;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
