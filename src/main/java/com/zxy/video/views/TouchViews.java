/*
 * Feeds every touch to a gesture detector and turns the results into TouchListenerImpl calls:
 * double taps, long presses split by screen half, and scrolls sorted into horizontal seeks or left
 * and right vertical drags. The first scroll or long press of a gesture raises gestureStart.
 * Lifting or cancelling ends the gesture, first reporting the last seek direction if it scrolled
 * horizontally while seeking is allowed.
 */
package com.zxy.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zxy.video.impl.TouchListenerImpl;

/** Controller surface: turns drags, long presses and double taps into player gestures. */
public class TouchViews extends RelativeLayout {
    private TouchListenerImpl l;
    private boolean canSeek = true, horizontal, forward, started;
    private final GestureDetector gd;

    public TouchViews(Context c, AttributeSet a) {
        super(c, a);
        gd = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            // Returning true on down keeps the detector receiving the rest of the gesture, which
            // scrolls and long presses need.
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onDoubleTap(MotionEvent e) { if (l != null) l.doubleTip(); return true; }
            @Override public void onLongPress(MotionEvent e) {
                if (l == null) return;
                start();
                if (e.getX() > getWidth() / 2f) l.rightLongPress(); else l.leftLongPress();
            }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (l == null || e1 == null) return false;
                start();
                // Mostly horizontal movement seeks. dx is the previous x minus the current x, so
                // dx < 0 means the finger moved right, that is forward; likewise dy > 0 means it
                // moved up.
                if (Math.abs(dx) > Math.abs(dy)) {
                    horizontal = true; forward = dx < 0;
                    if (canSeek) l.horizontalScroll(forward); else l.horizontalScrollQuit();
                } else if (e1.getX() > getWidth() / 2f) l.rightVerticalScroll(dy > 0);
                else l.leftVerticalScroll(dy > 0);
                return true;
            }
        });
    }

    /**
     * Makes gestureStart fire once per gesture; the flag is cleared on up or cancel.
     */
    private void start() { if (!started) { started = true; l.gestureStart(); } }

    public void setListener(TouchListenerImpl l) { this.l = l; }

    public void setCanSeek(boolean b) { canSeek = b; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gd.onTouchEvent(e);
        if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && started && l != null) {
            if (horizontal && canSeek) l.horizontalScrolled(forward);
            l.gestureEnd();
            started = horizontal = false;
        }
        // Always consumes the touch so the rest of each gesture reaches this view.
        return true;
    }
}
