package com.zxy.video.impl;

/** Storage and network work the player hands to its owner. */
public interface VideoBusinessDbCb {
    void setFistUse(boolean b, String userId);
    void m3u8Token(String documentId, String m3u8Url);
}
