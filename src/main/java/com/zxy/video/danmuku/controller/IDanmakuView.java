/*
 * A comment overlay: it accepts single comments and reports taps on comments, or on the view
 * itself, through the click listener.
 */
package com.zxy.video.danmuku.controller;

import com.zxy.video.danmuku.danmaku.model.IDanmakus;

/** A view that shows danmaku comments. */
public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);
        boolean onDanmakuLongClick(IDanmakus danmakus);
        boolean onViewClick(IDanmakuView view);
    }

    void addDanmaku(com.zxy.video.danmuku.danmaku.model.BaseDanmaku item);
}
