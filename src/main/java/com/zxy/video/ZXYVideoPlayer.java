/*
 * Drives one video for the page. startup stores the VideoInitBean, builds the VideoView and
 * AliVideoModule on first use, and posts dispatchPlay, which loads the current url onto the view's
 * surface. Engine callbacks arrive through AliyunPlayerListener as onPrepared, onPosition and
 * onCompletion. stateMachine is the single place that pauses, plays or releases and keeps the
 * playing flag. The main-thread handler carries both the deferred load and the presence-tip
 * timeout, and release clears both.
 */
package com.zxy.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.alritec.commonlib.utils.GsonInstance;
import com.google.gson.reflect.TypeToken;
import com.zxy.video.alivideo.AliVideoModule;
import com.zxy.video.bean.AiDanmuBean;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.impl.ToJsProgressListener;
import com.zxy.video.impl.VideoBusinessDbCb;
import com.zxy.video.impl.VideoModule;
import com.zxy.video.views.GestureDialogManager;
import com.zxy.video.views.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player the page drives: builds the VideoView over the activity's content, runs the playback
 * module and reports events to the page. Times are in ms; progress to the page is in seconds.
 * stateMachine: 1 pause, 2 play, 7 release.
 */
public class ZXYVideoPlayer {
    /**
     * How long the presence tip waits before pausing; the same number is reported to the listener.
     */
    private static final int TIP_SECONDS = 60;
    private final Activity activity;
    /**
     * Only the posted dispatchPlay and tipTimeout use this handler, so release can drop everything
     * pending with one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private VideoModule module;
    private VideoInitBean bean;
    private ToJsProgressListener listener;
    private VideoBusinessDbCb dbCb;
    /**
     * totalTime is the page's duration, used when the engine reports none. completed is the
     * furthest position reached, in ms. gesturePos is the drag-preview target, with -1 meaning no
     * drag.
     */
    private long totalTime, completed, gesturePos = -1;
    /**
     * playing mirrors the last play or pause request. speeding marks a long-press speed override
     * that clearSpeedBusiness must undo.
     */
    private boolean playing, speeding;
    private String m3u8Token;
    private AlertDialog tipDialog;
    /**
     * Runs TIP_SECONDS after courseTimeTip unless videoTipCb removes it first. It closes the tip,
     * pauses and tells the listener.
     */
    private final Runnable tipTimeout = () -> {
        if (tipDialog != null) tipDialog.dismiss();
        stateMachine(1);
        if (listener != null) listener.videoTipTimeout(TIP_SECONDS);
    };

    public ZXYVideoPlayer(Activity activity) { this.activity = activity; }

    public void setProgressListener(ToJsProgressListener l) { listener = l; }
    public void setDataBaseCallBack(VideoBusinessDbCb cb) { dbCb = cb; }
    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }
    public VideoInitBean getVideoInitBean() { return bean; }
    public VideoView getVideoView() { return videoView; }
    public String getM3u8Token() { return m3u8Token; }

    /** Token for the protected stream, fetched by the owner. */
    public void setM3u8Token(String token) { m3u8Token = token; }

    /**
     * A later call with a new bean reuses the same view and module, so switching videos keeps the
     * surface.
     */
    public void startup(VideoInitBean initBean) {
        bean = initBean;
        if (videoView == null) {
            videoView = new VideoView(activity);
            videoView.setZxyVideoPlayer(this);
        }
        if (module == null) module = new AliVideoModule(this, activity);
        module.setReferer(bean.getHostUrl());
        // Resetting here keeps the high-water mark of the previous video out of the new one's
        // progress reports.
        completed = 0;
        long start = 0;
        // The start option is seconds as text, e.g. "12.5" becomes 12500 ms. A null or unparsable
        // value throws and leaves 0.
        try { start = (long) (Double.parseDouble(bean.getOptions().getStart()) * 1000); } catch (Exception ignored) { }
        // The view holds this until onPrepared seeks to it and clears it.
        videoView.setLastPos(start);
        videoView.start(bean);
        videoView.resetProgress();
        videoView.initState();
        videoView.startImgState(android.view.View.VISIBLE, bean.getOptions().getImgCover());
        String tokenUrl = bean.getOptions().getM3u8tokenUrl(), id = bean.getOptions().getAttachmentId();
        if (dbCb != null && !TextUtils.isEmpty(tokenUrl) && !TextUtils.isEmpty(id)) {
            String host = bean.getHostUrl();
            // Joins host and token path with exactly one slash, e.g. host "abc" and path "t" give
            // "abc/t". A host ending in "/" or an empty host is used as is.
            dbCb.m3u8Token(id, (host.endsWith("/") || host.isEmpty() ? host : host + "/") + tokenUrl);
        }
        if (listener != null) listener.onStart();
        // The load is posted rather than called, so it runs after startup returns; release cancels
        // it if it is still queued.
        handler.post(this::dispatchPlay);
    }

    /** Loads the current source if the engine has none yet. */
    public void dispatchPlay() { if (module != null && !module.playerIdinited()) load(); }

    public void load() {
        if (module == null || videoView == null) return;
        // Clearing the complete flag matters because stateMachine(2) reloads instead of starting
        // while the flag is set.
        videoView.setComplete(false);
        videoView.prepareState();
        module.setCurrentPath(bean.getVideoCurrentUrl());
        module.load(videoView.getSurfaceView());
    }

    /**
     * Called by the engine once the source is ready. It hides the cover and seeks to the saved
     * position, then autoplay decides between play and pause.
     */
    public void onPrepared() {
        videoView.preparedState();
        videoView.startImgState(android.view.View.GONE, null);
        long last = videoView.getLastPos();
        if (last > 0) module.seekTo(last);
        // Reset so a later prepare starts from 0 unless a position is saved again.
        videoView.setLastPos(0);
        videoView.setCurSpeed();
        if (listener != null) listener.onPrepare();
        if (bean.getOptions().isAutoplay()) stateMachine(2); else stateMachine(1);
    }

    public void onPosition(long pos) {
        long d = getDuration();
        // A high-water mark: seeking back never lowers completed.
        completed = Math.max(completed, pos);
        if (videoView != null && d > 0) videoView.setProgress(pos, d);
        // Integer division reports whole seconds, e.g. 65400 ms gives 65.
        if (listener != null) listener.onProgressCallback(pos / 1000, completed / 1000);
        // When the engine knows no duration, the page's totalTime acts as the end: reaching it
        // pauses playback and runs the completion path.
        if (module.getDuration() <= 0 && totalTime > 0 && pos >= totalTime) { module.pause(); onCompletion(); }
    }

    /**
     * Marks the view complete, so the next play request reloads the source from the start.
     */
    public void onCompletion() {
        playing = false;
        videoView.setComplete(true);
        videoView.completeState();
        videoView.pauseState();
        if (listener != null) { listener.onComplete(); listener.onLastTimeData(); }
    }

    /**
     * An engine error only hides the buffering indicator; playback state is left as it was.
     */
    public void onError(String message) { buffering(false); }

    public void buffering(boolean b) { if (videoView != null) videoView.buffering(b); }

    public void post(Runnable r) { if (videoView != null) videoView.post(r); }

    /**
     * Gives a no-op when the view isn't built, so the rendering callback can always post
     * something.
     */
    public Runnable videoWH() { return videoView == null ? () -> { } : videoView.getGetVideoWHBusiness(); }

    public void stateMachine(int state) {
        // Before startup there is no module, so every state request is ignored. State codes other
        // than 1, 2 and 7 are ignored too.
        if (module == null) return;
        if (state == 1) {
            module.pause();
            // onPause fires only on a change from playing, so repeated pauses notify once.
            if (playing && listener != null) listener.onPause();
            playing = false;
            if (videoView != null) videoView.pauseState();
        } else if (state == 2) {
            // After completion, a play request reloads instead. onPrepared then starts playback
            // only if autoplay is on.
            if (videoView != null && videoView.isComplete()) { load(); return; }
            module.start();
            playing = true;
            if (videoView != null) videoView.playState();
            // Both events fire on every play request, even when already playing.
            if (listener != null) { listener.onPlay(); listener.onPlaying(); }
        } else if (state == 7) {
            release();
        }
    }

    public void playContinue() {
        // Turning autoplay on makes a reload from the complete state go on to play once prepared.
        if (bean != null) bean.getOptions().setAutoplay(true);
        stateMachine(2);
    }

    public boolean isPlaying() { return playing; }

    public long getDuration() {
        long d = module == null ? 0 : module.getDuration();
        // The engine's duration in ms when known, else the page's totalTime, and 0 when neither is
        // set.
        return d > 0 ? d : totalTime;
    }

    public long getCurrentPosition() { return module == null ? 0 : module.getCurrentPosition(); }

    public void seekTo(long pos) { if (module != null) module.seekTo(pos); }

    public void setVisibility(int v) { if (videoView != null) videoView.setVisibility(v); }

    public void release() {
        // Drops a pending dispatchPlay and the tip timeout. The module and view stay referenced,
        // and startup reuses them.
        handler.removeCallbacksAndMessages(null);
        if (tipDialog != null) tipDialog.dismiss();
        playing = false;
        if (module != null) module.release();
        if (videoView != null) { videoView.release(); videoView.releaseState(); }
    }

    /** Layout: 0 centres the player, anything else shows it at the top. */
    public void display(int type) {
        // Runs on the UI thread, so the page may call it from any thread. The view is checked
        // inside the task, at run time.
        activity.runOnUiThread(() -> { if (videoView != null) videoView.videoDisplay(type != 0); });
    }

    /** Asks whether the learner is still there; without an answer in time the video pauses. */
    public void courseTimeTip(Context context) {
        // Only one tip at a time: a call while it is showing returns early, so a single timeout is
        // pending.
        if (tipDialog != null && tipDialog.isShowing()) return;
        tipDialog = new AlertDialog.Builder(context).setMessage(com.zxy.videolib.R.string.video_course_tip)
                .setPositiveButton(android.R.string.ok, (d, w) -> videoTipCb(1)).setCancelable(false).create();
        tipDialog.show();
        // 60 seconds, i.e. 60000 ms.
        handler.postDelayed(tipTimeout, TIP_SECONDS * 1000L);
    }

    /** User activity (1): dismisses the presence tip and stops its timeout. */
    public void videoTipCb(int type) {
        // Any type other than 1 is ignored, and the timeout stays armed.
        if (type != 1) return;
        handler.removeCallbacks(tipTimeout);
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
    }

    /** On mobile data: pauses and shows the tip; tapping it loads again. */
    public void wifiTip() {
        // Pauses first, so nothing keeps playing under the tip.
        stateMachine(1);
        if (videoView != null) videoView.wifiTipDisplay(true);
    }

    public void updateCompletedProgress(String progress) {
        // Passes the duration in whole seconds together with the page's progress text.
        if (videoView != null) videoView.updateCompletedProgress(getDuration() / 1000, progress);
    }

    public void isActivityPause(boolean pause) { if (videoView != null) videoView.isActivityPause(pause); }

    /** The page's question comments (JSON list) scroll over the video. */
    public void updateQuestionBarrageInfo(String json) {
        if (videoView == null || TextUtils.isEmpty(json)) return;
        // Gson parses a JSON array of comments. A JSON null yields null, which is skipped;
        // malformed text throws from Gson.
        ArrayList<AiDanmuBean> list = GsonInstance.getIntance().fromJson(json, new TypeToken<ArrayList<AiDanmuBean>>() { }.getType());
        if (list != null) videoView.addDanmuData(list);
    }

    public void setVideoSpeed(String speed) { if (module != null) module.setVideoSpeedPlay(speed); }

    public void fullScreen() {
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Toggles between the two orientations: portrait goes to landscape, and anything else goes
        // to portrait.
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (listener != null) listener.fullScreen();
    }

    public void setVolume(float l, float r) { if (module != null) module.setVolume(l, r); }

    public void setFistUse(boolean b, String userId) { if (dbCb != null) dbCb.setFistUse(b, userId); }

    public void adjustVolume(boolean up, GestureDialogManager g) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        // At least 1 avoids division by zero. E.g. level 7 of max 15 shows 700 / 15 = 46 percent.
        int max = Math.max(1, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        g.showVolumeDialog(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max);
    }

    public void adjustBright(boolean up, GestureDialogManager g) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A negative value means the window follows the system setting, so stepping starts from
        // 0.5.
        float b = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        // Steps by 0.05 within [0.01, 1], e.g. 0.5 up becomes 0.55, shown as 55.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, b + (up ? 0.05f : -0.05f)));
        activity.getWindow().setAttributes(lp);
        g.showBrightnessDialog((int) (lp.screenBrightness * 100));
    }

    /**
     * Takes the position at the start of a drag, so each step builds on it.
     */
    public void initGesture() { gesturePos = getCurrentPosition(); }

    /** Drag preview: moves the target 5 s and shows it. */
    public void adjustProgress(boolean forward) {
        // A drag that arrives without initGesture starts from the current position.
        if (gesturePos < 0) gesturePos = getCurrentPosition();
        long d = getDuration();
        // Each step moves 5000 ms and is clamped to [0, duration]. E.g. from 3000 back gives 0,
        // and with duration 60000 from 58000 forward gives 60000. An unknown duration leaves no
        // upper bound.
        gesturePos = Math.max(0, Math.min(d > 0 ? d : Long.MAX_VALUE, gesturePos + (forward ? 5000 : -5000)));
        // E.g. 65000 ms shows as "01:05".
        videoView.setStateViewText(fmt(gesturePos) + "/" + fmt(d));
        // The bar moves only when a duration is known.
        if (d > 0) videoView.setProgress(gesturePos, d);
    }

    /** Drag end: seeks to the previewed target. */
    public void useadjustProgress(boolean forward) {
        // The seek goes through the view. Resetting to -1 makes the next drag start fresh.
        if (gesturePos >= 0) videoView.onSeekTo(gesturePos);
        gesturePos = -1;
    }

    /**
     * Minutes are not wrapped into hours, e.g. 3725000 ms gives "62:05".
     */
    private static String fmt(long ms) { long s = ms / 1000; return String.format("%02d:%02d", s / 60, s % 60); }

    /** Long press: right plays at 2x, left at 0.5x, until the gesture ends. */
    public void adjustSpeed(boolean right) {
        // Recorded so clearSpeedBusiness knows the engine speed differs from the view's chosen
        // speed.
        speeding = true;
        if (module != null) module.setVideoSpeedPlay(right ? "2.0x" : "0.5x");
        videoView.setStateViewText(right ? "2.0x" : "0.5x");
    }

    public void clearSpeedBusiness() {
        // Restores the view's own speed only if a long press changed it.
        if (speeding) videoView.setCurSpeed();
        speeding = false;
    }

    public void zoomScreen(boolean in) { if (module != null) module.zoomScreen(in); }

    /**
     * Toggles between pause and play based on the playing flag.
     */
    public void doubleTip() { stateMachine(playing ? 1 : 2); }

    public void progressflush() { if (listener != null) listener.videoProgressFlush(); }

    /** Switches source (resolution) keeping the position the view saved. */
    public void startPlay(String path, String id) {
        bean.setVideoCurrentUrl(path);
        // Releasing first makes load prepare the new path from scratch. Playing stays false until
        // onPrepared applies autoplay.
        if (module != null) module.release();
        playing = false;
        load();
    }

    public void videoBack() { if (listener != null) listener.videoBack(); }
    public void videoChangeAudio() { if (listener != null) listener.videoChangeAudio(); }
    public void sendToJS(int type, HashMap map) { if (listener != null) listener.sendToJS(type, map); }
    public boolean playerIdinited() { return module != null && module.playerIdinited(); }
    public void setDisplay(SurfaceView sv) { if (module != null) module.setDisplay(sv); }
    public void setSurfaceDestroy(boolean b) { if (module != null) module.setSurfaceDestroy(b); }
    public VideoSize getVideoSize() { return module == null ? null : module.getVideoSize(); }
}
