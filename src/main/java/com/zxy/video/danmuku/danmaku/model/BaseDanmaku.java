package com.zxy.video.danmuku.danmaku.model;

/** One comment: its text, style, the time it enters and how long it takes to cross the view. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public final int type;
    public CharSequence text;
    public int padding, priority, num;
    public String askTime, id;
    public boolean isHighlight, isLive;
    public float textSize = 25f;
    public int textColor = 0xffffffff, borderColor, textShadowColor, underlineColor;
    /** Milliseconds on screen; 0 takes the context's default. */
    public long duration;
    private long time;
    /** Row on screen, set when first drawn; -1 before. */
    public int line = -1;

    public BaseDanmaku(int type) { this.type = type; }

    public void setTime(long time) { this.time = time; }

    public long getTime() { return time; }
}
