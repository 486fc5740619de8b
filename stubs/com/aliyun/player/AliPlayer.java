// Stand-in for the Aliyun player SDK's AliPlayer (not served by any registry). It takes the url, prepares
// (reading the duration and size from the media when the platform can), advances its position while
// playing at the set speed, honours seekTo, and fires the listeners that were set. No frames are decoded.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;

public class AliPlayer {
    private static final int TICK = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private String url;
    private boolean autoPlay, prepared, playing;
    private long duration, position;
    private int width, height;
    private float speed = 1f, volume = 1f;
    private IPlayer.OnPreparedListener preparedL;
    private IPlayer.OnErrorListener errorL;
    private IPlayer.OnLoadingStatusListener loadingL;
    private IPlayer.OnStateChangedListener stateL;
    private IPlayer.OnCompletionListener completionL;
    private IPlayer.OnInfoListener infoL;
    private IPlayer.OnRenderingStartListener renderL;
    private IPlayer.OnSeekCompleteListener seekL;

    AliPlayer(Context context) { }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position += (long) (TICK * speed);
            if (duration > 0 && position >= duration) {
                position = duration;
                info(InfoBean.InfoCode.CurrentPosition, position);
                playing = false;
                state(6);
                if (completionL != null) completionL.onCompletion();
                return;
            }
            info(InfoBean.InfoCode.CurrentPosition, position);
            handler.postDelayed(this, TICK);
        }
    };

    private void info(InfoBean.InfoCode code, long v) { if (infoL != null) infoL.onInfo(new InfoBean(code, v)); }

    private void state(int s) { if (stateL != null) stateL.onStateChanged(s); }

    public void setDataSource(UrlSource source) { url = source.getUri(); }

    public void prepare() {
        prepared = false;
        if (loadingL != null) loadingL.onLoadingBegin();
        handler.post(() -> {
            if (url == null || url.isEmpty()) {
                if (errorL != null) errorL.onError("no url");
                return;
            }
            readMeta();
            prepared = true;
            if (loadingL != null) loadingL.onLoadingEnd();
            state(2);
            if (preparedL != null) preparedL.onPrepared();
            if (autoPlay) {
                if (renderL != null) renderL.onRenderingStart();
                info(InfoBean.InfoCode.AutoPlayStart, 0);
                start();
            }
        });
    }

    private void readMeta() {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) r.setDataSource(url, new HashMap<>());
            else r.setDataSource(url.startsWith("file://") ? url.substring(7) : url);
            duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            duration = 0;
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
    }

    private static long parse(String s) {
        try { return s == null ? 0 : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        state(3);
        handler.postDelayed(tick, TICK);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        state(4);
    }

    public void stop() { pause(); state(5); }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = prepared = false;
        position = 0;
        state(0);
    }

    public void release() { reset(); }

    public void seekTo(long pos) {
        position = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        info(InfoBean.InfoCode.CurrentPosition, position);
        if (seekL != null) handler.post(() -> { if (seekL != null) seekL.onSeekComplete(); });
    }

    public long getDuration() { return duration; }
    public void setSpeed(float s) { speed = s > 0 ? s : 1f; }
    public float getSpeed() { return speed; }
    public void setVolume(float v) { volume = v; }
    public float getVolume() { return volume; }
    public int getVideoWidth() { return width; }
    public int getVideoHeight() { return height; }
    /**
     * The holder is ignored here, so nothing is drawn, whereas the Aliyun SDK's player renders
     * video frames onto the surface it is given.
     */
    public void setDisplay(SurfaceHolder holder) { }
    public void redraw() { }
    /**
     * The scale mode is ignored in this stub, while the SDK applies it to how frames fill the
     * view.
     */
    public void setScaleMode(IPlayer.ScaleMode mode) { }
    public void setAutoPlay(boolean b) { autoPlay = b; }
    public PlayerConfig getConfig() { return config; }
    public void setConfig(PlayerConfig c) { config = c; }
    public void setOnPreparedListener(IPlayer.OnPreparedListener l) { preparedL = l; }
    public void setOnErrorListener(IPlayer.OnErrorListener l) { errorL = l; }
    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) { loadingL = l; }
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) { stateL = l; }
    public void setOnCompletionListener(IPlayer.OnCompletionListener l) { completionL = l; }
    public void setOnInfoListener(IPlayer.OnInfoListener l) { infoL = l; }
    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener l) { renderL = l; }
    /**
     * The listener is dropped, so it never fires here, unlike the SDK, which calls it when a track
     * switch completes.
     */
    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener l) { }
    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) { seekL = l; }
    /**
     * The SEI listener is dropped, so no SEI data is ever delivered, unlike the SDK.
     */
    public void setOnSeiDataListener(IPlayer.OnSeiDataListener l) { }
}
