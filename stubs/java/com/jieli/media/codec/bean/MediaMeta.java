// Stand-in for the Jieli media codec library: what a converted picture is (path and size).
package com.jieli.media.codec.bean;

public class MediaMeta {
    private String path;
    private int width;
    private int height;

    public MediaMeta(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() { return path; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
