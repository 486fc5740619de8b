/*
 * Keeps comments in insertion order in an ArrayList; getCollection hands out that live list, so
 * changes made through it show up in the group, and duplicates and nulls are kept.
 */
package com.zxy.video.danmuku.danmaku.model.android;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** List-backed group of comments. */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public Collection<BaseDanmaku> getCollection() { return items; }

    @Override
    public void addItem(BaseDanmaku item) { items.add(item); }
}
