/*
 * Callback interface for player events and progress that go back to the page; sendToJS carries a
 * numeric type with either a string or a map payload.
 */
package com.zxy.video.impl;

import java.util.HashMap;

/** Player events that go back to the page. */
public interface ToJsProgressListener {
    void onProgressCallback(long currentProgress, long completedProgress);
    void onPrepare();
    void onComplete();
    void onLastTimeData();
    void sendToJS(int type, String data);
    void sendToJS(int type, HashMap map);
    void onPause();
    void onPlay();
    void onPlaying();
    void onStart();
    void fullScreen();
    void videoBack();
    void videoChangeAudio();
    void videoTipTimeout(int time);
    void videoProgressFlush();
}
