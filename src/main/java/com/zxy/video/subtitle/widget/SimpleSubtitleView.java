/*
 * Draws the subtitle twice when a stroke width is set: first as an outline in the stroke colour,
 * then filled in the normal colour on top of it.
 */
package com.zxy.video.subtitle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/** Subtitle text drawn with an outline; larger in full screen. */
public class SimpleSubtitleView extends TextView {
    private float stroke;
    private int strokeColor;
    private float baseSize = -1;

    public SimpleSubtitleView(Context c) { super(c); }

    public void setStrokeWidth(float w) { stroke = w; invalidate(); }
    public void setStrokeColor(int c) { strokeColor = c; invalidate(); }

    public void setFullscreenSubtitle(boolean full) {
        // The first call records the current size as the base, so repeated toggles scale from it
        // rather than compounding; e.g. a 40 px base gives 52 px in full screen.
        if (baseSize < 0) baseSize = getTextSize();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, full ? baseSize * 1.3f : baseSize);
    }

    public void destroy() { setText(""); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stroke > 0) {
            // The real text colour is saved so the fill pass below uses it and not the stroke
            // colour.
            int color = getCurrentTextColor();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(stroke);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The style has to return to FILL before the second pass, or the text would be drawn
            // hollow.
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(color);
        }
        super.onDraw(canvas);
    }
}
