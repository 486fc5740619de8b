/*
 * Process-wide singleton that wraps a code and a payload into one JSON object and forwards it as
 * text to the live plug-in set on it.
 */
package com.zxy.gensee.business.live.controller;

import com.alritec.commonlib.businessbridge.live.LiveGenseeMessagerInter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Sends {"code":..,"data":..} JSON to the page through the live plug-in. */
public class PcLiveMessageHandler {
    private static final PcLiveMessageHandler INSTANCE = new PcLiveMessageHandler();
    private static final Gson GSON = new Gson();
    private LiveGenseeMessagerInter livePlugin;

    public static PcLiveMessageHandler getInstance() { return INSTANCE; }

    public void setLivePlugin(LiveGenseeMessagerInter livePlugin) { this.livePlugin = livePlugin; }

    /**
     * Null data becomes an empty string, for example ("-1", null) gives {"code":"-1","data":""};
     * objects become nested JSON. Messages are dropped while no plug-in is set.
     */
    public void sendMsgToJs(String code, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.add("data", GSON.toJsonTree(data == null ? "" : data));
        if (livePlugin != null) livePlugin.sendMsgToJs(message.toString());
    }
}
