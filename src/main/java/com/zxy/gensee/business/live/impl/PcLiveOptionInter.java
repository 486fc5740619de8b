/*
 * Sets the calls that page code uses to drive a live session: start, chat, questions, the
 * documents check and lifecycle hooks. LiveImpl is the implementation that SDKChooser returns.
 */
package com.zxy.gensee.business.live.impl;

import com.gensee.entity.ChatMsg;
import com.zxy.gensee.business.live.bean.GenseeDetailBean;
import com.zxy.gensee.business.live.bean.GenssInitBean;
import com.zxy.gensee.business.live.view.PcPlayerView;

/** Control of a PC live session. */
public interface PcLiveOptionInter {
    /**
     * The view is passed in here rather than at construction; LiveImpl uses it only to show the
     * panel after a successful join.
     */
    void start(GenssInitBean initBean, GenseeDetailBean detailBean, PcPlayerView view);
    void chatLive(ChatMsg msg);
    void qaAddLive(String content);
    boolean isDocsEmpty();
    void onRelease();
    void onDestroy();
    void onPause(boolean multitasking);
    void onResume(boolean multitasking);
}
