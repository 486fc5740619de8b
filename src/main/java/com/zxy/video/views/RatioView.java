/*
 * Vertical panel that adds itself to the player's right edge on construction and stays hidden
 * until shown. init rebuilds one row per source from the player's init data. A tapped row hides
 * the panel, sets the ratio label and passes the source's src, its type and the options' size to
 * onRatioSet.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.video.bean.VideoJsonData;
import com.zxy.video.bean.VideoRatioData;

/** Side panel listing the video's sources (resolutions); a pick switches source. */
public class RatioView extends LinearLayout {
    protected final VideoView root;

    public RatioView(VideoView root, Context c) {
        super(c);
        this.root = root;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xcc000000);
        setVisibility(GONE);
        root.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * Builds a tappable white row and appends it; SpeedChoiceView reuses this for its own choices.
     */
    protected TextView item(String text, OnClickListener click) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setPadding(40, 20, 40, 20);
        t.setOnClickListener(click);
        addView(t);
        return t;
    }

    public void init() {
        // Old rows are removed first, so calling init again does not duplicate them.
        removeAllViews();
        setVisibility(GONE);
        // With no init data or no source list, the panel stays empty.
        if (root.getVideoInitBean() == null || root.getVideoInitBean().getOptions().getSources() == null) return;
        for (VideoJsonData.SourcesBean s : root.getVideoInitBean().getOptions().getSources()) {
            // A null type shows as an empty label and is passed on as one.
            String label = s.getType() == null ? "" : s.getType();
            item(label, v -> {
                setVisibility(GONE);
                root.setRatioText(label);
                root.onRatioSet(new VideoRatioData(s.getSrc(), label, root.getVideoInitBean().getOptions().getSize()));
            });
        }
    }

    public void resize() { requestLayout(); }
}
