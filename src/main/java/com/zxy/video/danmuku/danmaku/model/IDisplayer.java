package com.zxy.video.danmuku.danmaku.model;

/** Screen facts the danmaku layout uses. */
public interface IDisplayer {
    float getDensity();
    void setSize(int width, int height);
    int getWidth();
    int getHeight();
}
