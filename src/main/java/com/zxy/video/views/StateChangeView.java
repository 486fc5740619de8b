/*
 * Centred label that adds itself to the given player on construction and takes itself out again
 * with remove; callers set its text through the usual TextView setters.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Centre text over the video during a gesture (seek target, speed). */
public class StateChangeView extends TextView {
    private final VideoView root;

    public StateChangeView(Context c, VideoView root) {
        super(c);
        this.root = root;
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(30, 20, 30, 20);
        root.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void remove() { root.removeView(this); }
}
