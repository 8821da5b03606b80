// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the file and size a thumbnail frame belongs to.
package com.jieli.lib.dv.control.model;

public class PictureInfo {
    private String path;
    private int width;
    private int height;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    @Override
    public String toString() {
        return "PictureInfo{path='" + path + "', width=" + width + ", height=" + height + '}';
    }
}
