package com.zxy.video.danmuku.danmaku.parser;

import com.zxy.video.danmuku.danmaku.model.IDanmakus;
import com.zxy.video.danmuku.danmaku.model.IDisplayer;

/** Supplies the initial comments of a view and keeps the displayer they are laid out for. */
public abstract class BaseDanmakuParser {
    protected IDisplayer mDisp;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() { return parse(); }

    public IDisplayer getDisplayer() { return mDisp; }

    public BaseDanmakuParser setDisplayer(IDisplayer disp) { mDisp = disp; return this; }
}
