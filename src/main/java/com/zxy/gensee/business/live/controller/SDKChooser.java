package com.zxy.gensee.business.live.controller;

import android.app.Activity;

import com.alritec.commonlib.businessbridge.live.LiveGenseeMessagerInter;
import com.zxy.gensee.business.live.impl.LiveImpl;
import com.zxy.gensee.business.live.impl.PcLiveOptionInter;
import com.zxy.gensee.business.live.impl.VodImpl;
import com.zxy.gensee.business.live.view.PcPlayerView;

/** Picks the SDK controllers for live and replay. */
public class SDKChooser {
    private static final SDKChooser INSTANCE = new SDKChooser();
    private int sdk;

    public static SDKChooser getInstance() { return INSTANCE; }

    public void setSdk(int sdk) { this.sdk = sdk; }

    public int getSdk() { return sdk; }

    public VodImpl getVodSdk(Activity activity, PcPlayerView view) { return new VodImpl(activity, view); }

    /** lecture: the room is a lecture (attendee only, no questions to the teacher's panel). */
    public PcLiveOptionInter getLiveSDK(boolean lecture, LiveGenseeMessagerInter messager) { return new LiveImpl(lecture, messager); }
}
