package com.zxy.video.danmuku.danmaku.model;

/** The danmaku clock in milliseconds. */
public class DanmakuTimer {
    public long currMillisecond;
}
