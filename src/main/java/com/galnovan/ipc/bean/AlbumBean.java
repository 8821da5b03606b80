package com.galnovan.ipc.bean;

/** A local picture or video of a device. isCheckOrVisi: -1 hidden check box, 0 unchecked, 1 checked. */
public class AlbumBean {
    private String path;
    private String name;
    private long time;
    /**
     * Starts at -1, so the check box is hidden until set.
     */
    private int isCheckOrVisi = -1;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIsCheckOrVisi(int isCheckOrVisi) {
        this.isCheckOrVisi = isCheckOrVisi;
    }
}
