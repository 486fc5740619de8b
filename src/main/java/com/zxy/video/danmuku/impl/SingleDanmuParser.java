/*
 * Builds scrolling comments at 14 dp in the given colour, or a translucent white when the colour
 * is 0. parse yields at most one comment, timed at 0 with a 6000 ms duration. addOneDanmu makes
 * further comments timed at a view's current clock.
 */
package com.zxy.video.danmuku.impl;

import android.content.Context;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.IDanmakus;
import com.zxy.video.danmuku.danmaku.model.android.Danmakus;
import com.zxy.video.danmuku.danmaku.parser.BaseDanmakuParser;
import com.zxy.video.danmuku.ui.widget.DanmakuView;

/** Makes the single repeating watermark comment (e.g. the user name) of the player. */
public class SingleDanmuParser extends BaseDanmakuParser {
    private final float density;
    private final String text;
    private final int color;

    public SingleDanmuParser(Context context, String text, int color) {
        // Density turns the 14 dp text size into pixels for every comment built here.
        density = context.getResources().getDisplayMetrics().density;
        this.text = text;
        this.color = color;
    }

    @Override
    protected IDanmakus parse() {
        Danmakus d = new Danmakus();
        // Null or empty text yields an empty group, so the view starts with no comment.
        if (text != null && !text.isEmpty()) d.addItem(newDanmu(text, 6000, 0));
        return d;
    }

    /** Milliseconds the comment takes to cross: longer texts stay a little longer. */
    public int getTrandurationTime(String content) {
        // E.g. "hello" (5 chars) gives 6000 + 500 = 6500 ms; null counts as 0 chars.
        return 6000 + 100 * (content == null ? 0 : content.length());
    }

    public BaseDanmaku addOneDanmu(DanmakuView view, String content, int time) {
        // Timing the comment at the view's current clock makes it enter now, rather than at 0,
        // which a running view would already treat as expired.
        return newDanmu(content, time, view.getCurrentTime());
    }

    private BaseDanmaku newDanmu(String content, int time, long at) {
        BaseDanmaku d = new BaseDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        d.text = content == null ? "" : content;
        d.duration = time;
        d.setTime(at);
        d.textSize = 14 * density;
        // 0 stands for no colour given; 0x99ffffff is white with partial alpha.
        d.textColor = color == 0 ? 0x99ffffff : color;
        return d;
    }
}
