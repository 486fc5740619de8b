/*
 * Popup text that setData fills with a comment and shows. A tap sends the comment's id, askTime
 * and num to the player's onQuestion and then hides the popup. init has to supply the player
 * first, or taps do nothing.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;

import java.util.HashMap;

/** Shows a tapped question comment; tapping it sends the question to the page. */
public class AIDanmuOnClickView extends TextView {
    private VideoView root;
    private BaseDanmaku data;

    public AIDanmuOnClickView(Context c) {
        super(c);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xcc000000);
        setPadding(30, 20, 30, 20);
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (data == null || root == null) return;
            HashMap<String, Object> m = new HashMap<>();
            m.put("id", data.id);
            m.put("askTime", data.askTime);
            m.put("num", data.num);
            root.onQuestion(m);
            dismiss();
        });
    }

    public void init(VideoView root) { this.root = root; }

    public void setData(BaseDanmaku d, boolean portrait) {
        data = d;
        // E.g. text "Why?" with num 3 shows "Why?  +3"; a num of 0 or less adds nothing.
        setText(d.text + (d.num > 0 ? "  +" + d.num : ""));
        setVisibility(VISIBLE);
    }

    /**
     * GONE and INVISIBLE both count as not showing.
     */
    public boolean isShowing() { return getVisibility() == VISIBLE; }

    public void dismiss() { setVisibility(GONE); }
}
