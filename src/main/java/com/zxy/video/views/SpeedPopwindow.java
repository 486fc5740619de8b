/*
 * Popup built and shown from its constructor: a tip text centred in the anchor's window, closed by
 * tapping it or touching outside.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zxy.videolib.R;

/** First-use guide for the speed button; tap to close. */
public class SpeedPopwindow extends PopupWindow {
    public SpeedPopwindow(Context c, View anchor) {
        super(c);
        TextView t = new TextView(c);
        t.setText(R.string.video_speed_tip);
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(0xcc000000);
        t.setPadding(40, 30, 40, 30);
        t.setOnClickListener(v -> dismiss());
        setContentView(t);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Posting delays showing until the anchor's message queue runs this task; any exception
        // from showing is swallowed, and the tip then does not appear.
        anchor.post(() -> { try { showAtLocation(anchor, Gravity.CENTER, 0, 0); } catch (Exception ignored) { } });
    }
}
