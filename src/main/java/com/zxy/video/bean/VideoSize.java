package com.zxy.video.bean;

/** Width and height of the decoded video in pixels. */
public class VideoSize {
    private int width, height;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
