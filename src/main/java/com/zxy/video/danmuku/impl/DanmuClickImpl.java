/*
 * Click listener for the comment view in which every handler returns false.
 */
package com.zxy.video.danmuku.impl;

import com.zxy.video.danmuku.controller.IDanmakuView;
import com.zxy.video.danmuku.danmaku.model.IDanmakus;
import com.zxy.video.danmuku.ui.widget.DanmakuView;

/** Watermark comments are not clickable: clicks pass through to the player below. */
public class DanmuClickImpl implements IDanmakuView.OnDanmakuClickListener {
    private final DanmakuView view;

    public DanmuClickImpl(DanmakuView view) { this.view = view; }

    /**
     * DanmakuView returns this value from its single-tap handling, so false leaves the tap
     * unconsumed.
     */
    @Override public boolean onDanmakuClick(IDanmakus danmakus) { return false; }
    @Override public boolean onDanmakuLongClick(IDanmakus danmakus) { return false; }
    @Override public boolean onViewClick(IDanmakuView v) { return false; }
}
