/*
 * Opens a replay for the page: initVod resolves a replay id through VodSite, plays it, shows it in
 * PcPlayerView and reports code "6". The single VODPlayer is then driven by chat and by the
 * lifecycle calls.
 */
package com.zxy.gensee.business.live.impl;

import android.app.Activity;

import com.gensee.entity.InitParam;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.zxy.gensee.business.live.bean.GenseeDetailBean;
import com.zxy.gensee.business.live.bean.GenssInitBean;
import com.zxy.gensee.business.live.controller.PcLiveMessageHandler;
import com.zxy.gensee.business.live.view.PcPlayerView;

/** Replay through the SDK replay player. Page codes: "6" replay opened, "10" chat sent. */
public class VodImpl {
    private final Activity activity;
    private final PcPlayerView view;
    /**
     * One replay player per instance, used by play, chat, pause, resume and release.
     */
    private final VODPlayer player = new VODPlayer();

    public VodImpl(Activity activity, PcPlayerView view) {
        this.activity = activity;
        this.view = view;
    }

    public VODPlayer getPlayer() { return player; }

    /** Beans may be null when no live was started before. */
    public void initVod(GenseeDetailBean detail, GenssInitBean init, String vodId, String vodPwd) {
        InitParam param = new InitParam();
        // A null detail bean leaves domain and number unset on the InitParam, and a null init bean
        // leaves nickname and user id unset.
        if (detail != null) { param.setDomain(detail.getDomain()); param.setNumber(detail.getNumber()); }
        if (init != null) { param.setNickName(init.getName()); param.setUserId(init.getUid()); }
        param.setJoinPwd(vodPwd);
        String id = new VodSite(activity).getVodObject(param, vodId);
        // A null or empty id ends the call before playback, so the view and the page see nothing.
        if (id == null || id.isEmpty()) return;
        // Playback starts before the view update and the page message, and on the calling thread.
        player.play(id);
        // Posted to the UI thread because playVod changes views and calls showPlayer, which does
        // not post.
        activity.runOnUiThread(() -> view.playVod(id));
        PcLiveMessageHandler.getInstance().sendMsgToJs("6", id);
    }

    public void chatMsg(String content) {
        // Sends code "10" only when the player accepts the chat.
        if (player.chat(content)) PcLiveMessageHandler.getInstance().sendMsgToJs("10", content);
    }

    /**
     * Stops and then releases the player; the view argument is not used.
     */
    public void releaseVod(PcPlayerView v) { player.stop(); player.release(); }

    public void onDestroy() { player.release(); }

    /**
     * Pause and resume pass straight to the player, so a replay halts while the activity is
     * paused.
     */
    public void onPause(boolean multitasking) { player.pause(); }

    public void onResume(boolean multitasking) { player.resume(); }
}
