/*
 * Contract for the playback engine: source setup (path, referer, surface), transport control,
 * seeking, speed, volume, zoom and queries for size, position and whether the engine is playing.
 */
package com.zxy.video.impl;

import android.view.SurfaceView;

import com.zxy.video.bean.VideoSize;

/** The playback engine behind ZXYVideoPlayer. Times are in milliseconds. */
public interface VideoModule {
    long getDuration();
    void seekTo(long position);
    boolean isPlaying();
    /**
     * Left and right channels are set separately, while getVolume reports a single value.
     */
    void setVolume(float leftVolume, float rightVolume);
    void setSurfaceDestroy(boolean destroyed);
    VideoSize getVideoSize();
    long getCurrentPosition();
    void load(SurfaceView surfaceView);
    void setCurrentPath(String path);
    void start();
    void release();
    void pause();
    void stop();
    void reset();
    void setDisplay(SurfaceView surfaceView);
    boolean playerIdinited();
    void setVideoSpeed(String speed);
    void zoomScreen(boolean fill);
    void setVideoSpeedPlay(String speed);
    float getVolume();
    void setReferer(String referer);
}
