package com.zxy.video.danmuku.danmaku.model;

import java.util.Collection;

/** A group of danmaku comments. */
public interface IDanmakus {
    Collection<BaseDanmaku> getCollection();
    void addItem(BaseDanmaku item);
}
