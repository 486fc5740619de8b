/*
 * Runs a live SDK session for the page. SDKChooser creates one per request, start() joins the
 * room, and chatLive() and qaAddLive() send messages through the same Player. Each action reports
 * to the page through PcLiveMessageHandler only when the SDK call returns true. onRelease() or
 * onDestroy() ends the session.
 */
package com.zxy.gensee.business.live.impl;

import com.alritec.commonlib.businessbridge.live.LiveGenseeMessagerInter;
import com.gensee.entity.ChatMsg;
import com.gensee.player.Player;
import com.zxy.gensee.business.live.bean.GenseeDetailBean;
import com.zxy.gensee.business.live.bean.GenssInitBean;
import com.zxy.gensee.business.live.bean.InitParamsProvider;
import com.zxy.gensee.business.live.controller.PcLiveMessageHandler;
import com.zxy.gensee.business.live.view.PcPlayerView;

import java.util.HashMap;
import java.util.Map;

/** PC live through the SDK player. Page codes: "2" joined, "10" chat sent, "11" question sent. */
public class LiveImpl implements PcLiveOptionInter {
    /**
     * Fixed at construction; it sets the room kind reported on join and blocks questions in
     * lecture rooms.
     */
    private final boolean lecture;
    /**
     * Supplies the Activity that join, UI posting and release all use.
     */
    private final LiveGenseeMessagerInter messager;
    /**
     * One Player per instance, shared by every method here, so an instance serves a single join.
     */
    private final Player player = new Player();

    public LiveImpl(boolean lecture, LiveGenseeMessagerInter messager) {
        this.lecture = lecture;
        this.messager = messager;
    }

    public Player getPlayer() { return player; }

    @Override
    public void start(GenssInitBean initBean, GenseeDetailBean detailBean, PcPlayerView view) {
        // join returns a boolean; on false the player stays hidden and the page gets no message.
        if (player.join(messager.getActivity(), new InitParamsProvider().initMobileParams(initBean, detailBean, false))) {
            // showPlayer does not post to the UI thread itself, so the call is wrapped here.
            messager.getActivity().runOnUiThread(view::showPlayer);
            PcLiveMessageHandler.getInstance().sendMsgToJs("2", lecture ? "lecture" : "live");
        }
    }

    @Override
    public void chatLive(ChatMsg msg) {
        // The page hears only of messages the SDK accepted; a refused chat sends nothing.
        if (player.chatWithPublic(msg)) {
            Map<String, String> data = new HashMap<>();
            data.put("id", msg.getId());
            data.put("content", msg.getContent());
            PcLiveMessageHandler.getInstance().sendMsgToJs("10", data);
        }
    }

    @Override
    public void qaAddLive(String content) {
        // The && short-circuits, so in a lecture room player.question is never called and nothing
        // is sent.
        if (!lecture && player.question(content)) PcLiveMessageHandler.getInstance().sendMsgToJs("11", content);
    }

    /**
     * Reads the player's docs collection directly; PcPlayerView.optionDoc takes this result to
     * hide an empty documents area.
     */
    @Override
    public boolean isDocsEmpty() { return player.docs.isEmpty(); }

    /**
     * Leaves the room before releasing the player with the same Activity used to join.
     */
    @Override
    public void onRelease() { player.leave(); player.release(messager.getActivity()); }

    @Override
    public void onDestroy() { onRelease(); }

    /**
     * Both hooks are empty, so a live session keeps running while paused.
     */
    @Override
    public void onPause(boolean multitasking) { }

    @Override
    public void onResume(boolean multitasking) { }
}
