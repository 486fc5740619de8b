/*
 * Collects one view's comment settings through chained setters that each return this, and makes
 * comments through the inner factory. getDuration derives a scrolling comment's crossing time from
 * scrollSpeedFactor.
 */
package com.zxy.video.danmuku.danmaku.model.android;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.Map;

/** Display settings shared by the comments of one view, and their factory. */
public class DanmakuContext {
    /**
     * Crossing time in ms at speed factor 1.
     */
    public static final long BASE_DURATION = 3800;
    /**
     * scrollSpeedFactor scales the crossing time, e.g. 1.2 gives 4560 ms. Values below 0.5 count
     * as 0.5, which gives 1900 ms.
     */
    public float scrollSpeedFactor = 1f, scaleTextSize = 1f;
    public int margin = 10, style;
    public boolean duplicateMerging;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    public SpannedCacheStuffer cacheStuffer;
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() { return new DanmakuContext(); }

    public DanmakuContext setDanmakuStyle(int style, float... values) { this.style = style; return this; }
    public DanmakuContext setDuplicateMergingEnabled(boolean b) { duplicateMerging = b; return this; }
    public DanmakuContext setScrollSpeedFactor(float f) { scrollSpeedFactor = f; return this; }
    public DanmakuContext setScaleTextSize(float s) { scaleTextSize = s; return this; }
    public DanmakuContext setCacheStuffer(SpannedCacheStuffer s, Object proxy) { cacheStuffer = s; return this; }
    /**
     * A null map becomes an empty one, so lookups never hit null. The same holds for
     * preventOverlapping.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> m) { maxLines = m == null ? new HashMap<>() : m; return this; }
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> m) { overlapping = m == null ? new HashMap<>() : m; return this; }
    public DanmakuContext setDanmakuMargin(int m) { margin = m; return this; }

    /** Time a scrolling comment needs to cross the view. */
    public long getDuration() { return (long) (BASE_DURATION * Math.max(0.5f, scrollSpeedFactor)); }

    /**
     * An inner class, so each factory belongs to one context and is reached through
     * mDanmakuFactory.
     */
    public class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            // Only right-to-left scrolling comments are made; any other type gives null, which
            // callers must check.
            return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
        }
    }
}
