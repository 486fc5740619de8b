/*
 * Keeps a list of comments and draws each one at a position set by how far the view's clock has
 * run through that comment's duration. prepare loads the parser's first comments and posts
 * callback.prepared; start or resume sets the clock running. Each onDraw drops expired comments,
 * gives newly due ones a row and schedules the next frame while any remain and the clock runs. The
 * clock is the banked time plus uptime since resumedAt, and pause banks the running part. Touches
 * are hit-tested against the same rectangles that are drawn.
 */
package com.zxy.video.danmuku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zxy.video.danmuku.controller.DrawHandler;
import com.zxy.video.danmuku.controller.IDanmakuView;
import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.IDanmakus;
import com.zxy.video.danmuku.danmaku.model.IDisplayer;
import com.zxy.video.danmuku.danmaku.model.android.DanmakuContext;
import com.zxy.video.danmuku.danmaku.model.android.Danmakus;
import com.zxy.video.danmuku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws added comments scrolling from right to left across its canvas. Its clock runs while started
 * and not paused; each comment enters at its time and leaves after its duration, on the first free row.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onDown returns false when no comment is under the finger, so the detector reports the touch
     * unhandled and the rest of that gesture is not delivered here.
     */
    private final GestureDetector detector;
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private OnDanmakuClickListener clickListener;
    /**
     * shown starts true and the others false, so nothing draws until both prepare and start have
     * run.
     */
    private boolean prepared, started, paused, shown = true;
    /**
     * clock is the time banked at the last pause; resumedAt is the uptime at which the clock last
     * started running.
     */
    private long clock, resumedAt;

    public DanmakuView(Context context) { this(context, null); }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return hit(e) != null; }
            @Override public boolean onSingleTapUp(MotionEvent e) {
                IDanmakus d = hit(e);
                // Only a single tap reports a click, and it is consumed only if the listener
                // returns true.
                return d != null && clickListener != null && clickListener.onDanmakuClick(d);
            }
            @Override public void onLongPress(MotionEvent e) {
                IDanmakus d = hit(e);
                if (d != null && clickListener != null) clickListener.onDanmakuLongClick(d);
            }
        });
    }

    public void setCallback(DrawHandler.Callback cb) { callback = cb; }

    /**
     * Replaces the config and appends the parser's comments to any already held, so a second call
     * adds them again rather than replacing them.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext ctx) {
        config = ctx;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            // The displayer's size starts at the screen's pixel size until setSize overrides it.
            int w = getResources().getDisplayMetrics().widthPixels, h = getResources().getDisplayMetrics().heightPixels;
            @Override public float getDensity() { return density; }
            @Override public void setSize(int width, int height) { w = width; h = height; }
            @Override public int getWidth() { return w; }
            @Override public int getHeight() { return h; }
        });
        IDanmakus first = parser.getDanmakus();
        if (first != null) items.addAll(first.getCollection());
        prepared = true;
        // prepared runs on a later UI turn and is skipped if release cleared prepared or the
        // callback was cleared in the meantime.
        if (callback != null) post(() -> { if (callback != null && prepared) callback.prepared(); });
    }

    /**
     * Keeps the banked clock, so a start after pause continues from the paused time.
     */
    public void start() {
        started = true;
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void showFPS(boolean show) { }

    public void enableDanmakuDrawingCache(boolean enable) { }

    public boolean isPrepared() { return prepared; }

    /**
     * A view that was never started also counts as paused.
     */
    public boolean isPaused() { return paused || !started; }

    /** The view's clock in ms. */
    public long getCurrentTime() {
        // E.g. 2000 ms banked and resumed 500 ms ago gives 2500; while paused or not started, the
        // running part is 0.
        return clock + (started && !paused ? SystemClock.uptimeMillis() - resumedAt : 0);
    }

    public void pause() {
        if (!started || paused) return;
        // The time must be banked before paused is set, because getCurrentTime stops adding the
        // running part once paused is true.
        clock = getCurrentTime();
        paused = true;
    }

    public void resume() {
        // Does nothing before prepare; otherwise it starts a stopped clock and redraws, which
        // restarts the frame loop that onDraw ends while paused.
        if (!prepared) return;
        if (!started || paused) { started = true; paused = false; resumedAt = SystemClock.uptimeMillis(); }
        invalidate();
    }

    public void hide() { shown = false; setVisibility(INVISIBLE); }

    public void show() { shown = true; setVisibility(VISIBLE); invalidate(); }

    public void release() {
        // Unlike pause, this also zeroes the clock and drops every comment; prepare has to run
        // again before anything draws.
        prepared = started = false;
        clock = 0;
        items.clear();
        invalidate();
    }

    /**
     * Removes every comment, including those not yet due.
     */
    public void clearDanmakusOnScreen() { items.clear(); invalidate(); }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) return;
        // A non-positive duration takes the config's default.
        if (item.duration <= 0) item.duration = config.getDuration();
        items.add(item);
        invalidate();
    }

    /** Comments not yet gone from the screen. */
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus d = new Danmakus();
        for (BaseDanmaku b : items) d.addItem(b);
        return d;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener l) { clickListener = l; }

    public void setOnDanmakuClickListener(OnDanmakuClickListener l, float xOff, float yOff) { clickListener = l; }

    /**
     * Row pitch is the scaled text size, padding above and below, and a quarter of the margin;
     * e.g. 14 px at scale 1, padding 2, margin 8 gives 14 + 4 + 2 = 20 px.
     */
    private float rowHeight(BaseDanmaku d) { return d.textSize * config.scaleTextSize + 2 * d.padding + config.margin / 4f; }

    private RectF bounds(BaseDanmaku d, long now) {
        paint.setTextSize(d.textSize * config.scaleTextSize);
        float tw = paint.measureText(String.valueOf(d.text)) + 2 * d.padding;
        // f is the elapsed fraction of the duration: at 0 the left edge sits on the right border,
        // and at 1 the right edge reaches x = 0. E.g. width 1000, text 200, f 0.5 gives x = 1000 -
        // 0.5 * 1200 = 400.
        float f = (now - d.getTime()) / (float) d.duration;
        float x = getWidth() - f * (getWidth() + tw);
        // A comment not yet given a row (line < 0) is measured as if on row 0.
        float top = Math.max(0, d.line) * rowHeight(d);
        return new RectF(x, top, x + tw, top + rowHeight(d));
    }

    private IDanmakus hit(MotionEvent e) {
        long now = getCurrentTime();
        Danmakus d = new Danmakus();
        for (BaseDanmaku b : items) {
            // Only comments already due are hit-tested; one not yet due would sit off the right
            // edge.
            if (b.getTime() <= now && bounds(b, now).contains(e.getX(), e.getY())) d.addItem(b);
        }
        // null, not an empty group, tells the gesture callbacks that nothing was hit.
        return d.getCollection().isEmpty() ? null : d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While hidden, touches are not consumed, so they reach the views below.
        return shown && detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || !shown) return;
        long now = getCurrentTime();
        // Row cap for scrolling comments; with no entry, the 64-row table is the limit.
        Integer max = config.maxLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        // Marks the rows held by comments that are already due; rows 64 and up are not tracked.
        boolean[] used = new boolean[64];
        for (BaseDanmaku b : items) if (b.line >= 0 && b.getTime() <= now && b.line < 64) used[b.line] = true;
        boolean pending = false;
        for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext(); ) {
            BaseDanmaku b = it.next();
            // Expired comments leave the list here; release and clearDanmakusOnScreen are the
            // other ways out.
            if (now >= b.getTime() + b.duration) { it.remove(); continue; }
            // Any unexpired comment, even one not yet due, keeps the frame loop going.
            pending = true;
            if (b.getTime() > now) continue;
            if (b.line < 0) {
                // The row count is the number of rows that fit the height, capped by max and kept
                // at least 1; e.g. height 100, pitch 20, max 3 gives min(3, 5) = 3.
                int rows = Math.max(1, Math.min(max == null ? 64 : max, (int) (getHeight() / rowHeight(b))));
                // Takes the first free row; when all rows are taken, the comment shares the last
                // row.
                int row = 0;
                while (row < rows - 1 && used[row]) row++;
                b.line = row;
                used[row] = true;
                // danmakuShown fires once per comment, when it first gets a row.
                if (callback != null) callback.danmakuShown(b);
            }
            RectF r = bounds(b, now);
            if (b.isHighlight) {
                // Highlighted comments get a translucent dark pill behind the text.
                paint.setColor(0x66000000);
                canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, paint);
            }
            paint.setColor(b.textColor);
            // The baseline is raised by the padding and the font descent, so descenders stay
            // inside the row.
            canvas.drawText(String.valueOf(b.text), r.left + b.padding, r.bottom - b.padding - paint.descent(), paint);
        }
        // With nothing pending or the clock paused, the loop stops and drawingFinished is
        // reported; a paused view redraws again only on resume or another invalidate.
        if (pending && !paused) postInvalidateOnAnimation();
        else if (callback != null) callback.drawingFinished();
    }
}
