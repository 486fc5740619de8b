/*
 * Full-size overlay that adds itself to the player on construction and stays hidden until shown; a
 * tap hides it and calls onWifiTipSet on the player.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zxy.videolib.R;

/** Tip shown on mobile data; tapping it continues playback. */
public class WifiTipView extends TextView {
    public WifiTipView(VideoView root, Context c) {
        super(c);
        setText(R.string.video_wifi_tip);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setOnClickListener(v -> { setVisibility(GONE); root.onWifiTipSet(); });
        root.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
