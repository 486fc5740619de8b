package com.alritec.commonlib.businessbridge.live;

import android.app.Activity;

/** The live plug-in as seen by the live business: its activity and its channel to the page. */
public interface LiveGenseeMessagerInter {
    Activity getActivity();

    /** Sends a message to the page through the kept callback. */
    void sendMsgToJs(String msg);
}
