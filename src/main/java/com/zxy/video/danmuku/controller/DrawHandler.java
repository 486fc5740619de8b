package com.zxy.video.danmuku.controller;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.DanmakuTimer;

/** Holds the callback a danmaku view reports its drawing life cycle to. */
public class DrawHandler {
    public interface Callback {
        void prepared();
        void updateTimer(DanmakuTimer timer);
        void danmakuShown(BaseDanmaku danmaku);
        void drawingFinished();
    }
}
