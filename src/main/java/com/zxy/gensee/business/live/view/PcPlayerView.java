/*
 * Manages one overlay panel added on top of the activity's content. initView inflates it hidden,
 * live or replay code then shows it, and other methods toggle the documents area and size the
 * video area. Some methods post their view changes to the UI thread (optionDoc, hidePlayer,
 * releaseVod, resizeLiveLayoutParams), while showPlayer, playVod and reSizeTopMargin change views
 * at once and need the caller to be on the UI thread. Every method checks for null views, so
 * calling it before initView does nothing.
 */
package com.zxy.gensee.business.live.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.gensee.R;

/** Player panel laid over the page: video area, documents area and collect flag. */
public class PcPlayerView {
    private final Activity activity;
    /**
     * Null until initView runs; each method that touches a view checks this first.
     */
    private View root, docView;
    private TextView vodView;
    private boolean collect;
    /**
     * Replay id shown now, set by playVod and cleared by releaseVod.
     */
    private String vodId;

    public PcPlayerView(Activity activity) { this.activity = activity; }

    public void initView() {
        // Makes initView idempotent, so the panel is added to the activity only once.
        if (root != null) return;
        root = activity.getLayoutInflater().inflate(R.layout.gensee_player_view, null);
        docView = root.findViewById(R.id.gensee_doc);
        vodView = root.findViewById(R.id.gensee_video);
        // Starts hidden; it becomes visible only through showPlayer or playVod.
        root.setVisibility(View.GONE);
        activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getRoot() { return root; }

    public void toast(String msg) { ToastUtils.showInMainLooper(msg, activity); }

    /** hide: hide the documents; they are also hidden when there are none. */
    public void optionDoc(boolean hide, boolean docsEmpty) {
        // Hidden when either flag is set. For example, hide=false and docsEmpty=true gives GONE.
        if (docView != null) activity.runOnUiThread(() -> docView.setVisibility(hide || docsEmpty ? View.GONE : View.VISIBLE));
    }

    /**
     * Reads the visibility at this moment, so a change still posted from optionDoc is not yet
     * seen.
     */
    public boolean isDocShown() { return docView != null && docView.getVisibility() == View.VISIBLE; }

    public void showPlayer() { if (root != null) root.setVisibility(View.VISIBLE); }

    public void hidePlayer() { if (root != null) activity.runOnUiThread(() -> root.setVisibility(View.GONE)); }

    public boolean isShown() { return root != null && root.getVisibility() == View.VISIBLE; }

    public void playVod(String id) {
        vodId = id;
        if (vodView != null) vodView.setText(id);
        showPlayer();
    }

    public String getVodId() { return vodId; }

    public void releaseVod() {
        vodId = null;
        if (vodView != null) activity.runOnUiThread(() -> vodView.setText(""));
    }

    public void getCollect(boolean c) { collect = c; }

    public boolean isCollect() { return collect; }

    /** Video area 16:9 of the screen width. */
    public void resizeLiveLayoutParams() {
        if (vodView == null) return;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        activity.runOnUiThread(() -> {
            ViewGroup.LayoutParams lp = vodView.getLayoutParams();
            // Integer division rounds down; a width of 1080 gives 1080*9/16 = 607.
            lp.height = width * 9 / 16;
            vodView.setLayoutParams(lp);
        });
    }

    /** scale: part of the screen height to leave above the player; NaN or out of range leaves 0. */
    public void reSizeTopMargin(float scale) {
        // After addContentView the root holds FrameLayout params, which are MarginLayoutParams, so
        // this check passes once initView has run.
        if (root == null || !(root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // For example, scale 0.25 on a screen 2000 pixels high gives a 500-pixel margin; 0, 1,
        // negative values and NaN all fail the range test and give 0.
        lp.topMargin = scale > 0 && scale < 1 ? (int) (activity.getResources().getDisplayMetrics().heightPixels * scale) : 0;
        root.setLayoutParams(lp);
    }

    /**
     * A rotation changes the screen width, so the 16:9 height is computed again.
     */
    public void onConfigurationChanged(Configuration config) { resizeLiveLayoutParams(); }
}
