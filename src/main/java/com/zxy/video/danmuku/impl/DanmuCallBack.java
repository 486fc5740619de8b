/*
 * Draw-handler callback that starts its view as soon as the view reports it is prepared; timer,
 * shown-comment and drawing-finished events are ignored.
 */
package com.zxy.video.danmuku.impl;

import com.zxy.video.danmuku.controller.DrawHandler;
import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.DanmakuTimer;
import com.zxy.video.danmuku.ui.widget.DanmakuView;

/** Starts the watermark danmaku view once it is prepared. */
public class DanmuCallBack implements DrawHandler.Callback {
    private final DanmakuView view;

    public DanmuCallBack(DanmakuView view) { this.view = view; }

    /**
     * DanmakuView posts prepared to a later UI turn after loading the parser's comments, so start
     * runs with the initial comments already in place.
     */
    @Override public void prepared() { view.start(); }
    @Override public void updateTimer(DanmakuTimer timer) { }
    @Override public void danmakuShown(BaseDanmaku danmaku) { }
    @Override public void drawingFinished() { }
}
