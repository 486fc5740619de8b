/*
 * Parses number pairs from a string into ranges and paints each range as a green span, scaled to
 * the width by the total length. Nothing is drawn while the total is 0 or less.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Bar marking the watched ranges ("start-end" pairs in seconds) over the total length. */
public class CourseCompleteProgressView extends View {
    private final Paint p = new Paint();
    private final List<long[]> ranges = new ArrayList<>();
    private long total;

    public CourseCompleteProgressView(Context c, AttributeSet a) { super(c, a); p.setColor(0xff4caf50); }

    public void setTotalLength(long t) { total = t; invalidate(); }

    public void parseData(String s) {
        ranges.clear();
        if (s != null) {
            // Each match is two digit runs joined by any non-digits, so "10-20,30-45" gives
            // [10,20] and [30,45]; text with no such pair gives no ranges.
            Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(s);
            while (m.find()) ranges.add(new long[]{Long.parseLong(m.group(1)), Long.parseLong(m.group(2))});
        }
        invalidate();
    }

    /**
     * Returns the live list, which the next parseData clears.
     */
    public List<long[]> getRanges() { return ranges; }

    @Override
    protected void onDraw(Canvas c) {
        if (total <= 0) return;
        // E.g. width 300, total 60 and range [10,20] paint x from 50 to 100.
        for (long[] r : ranges) c.drawRect(getWidth() * r[0] / (float) total, 0, getWidth() * r[1] / (float) total, getHeight(), p);
    }
}
