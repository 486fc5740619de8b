/*
 * Reuses the side panel to list six fixed speeds; a tap hides the panel and passes the label, such
 * as "1.25x", to onSpeedSet.
 */
package com.zxy.video.views;

import android.content.Context;

/** Side panel of playback speeds. */
public class SpeedChoiceView extends RatioView {
    public SpeedChoiceView(VideoView root, Context c) { super(root, c); }

    @Override
    public void init() {
        removeAllViews();
        setVisibility(GONE);
        for (String s : new String[]{"0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x"}) {
            item(s, v -> { setVisibility(GONE); root.onSpeedSet(s); });
        }
    }

    public void release() { setVisibility(GONE); }
}
