/*
 * Receives the Aliyun engine's callbacks and routes them. Preparation, errors, buffering start and
 * end, completion and position info go to ZXYVideoPlayer. Completion and every info event reach
 * AliVideoModule first. State changes, track changes, seek completion and SEI data are accepted
 * and dropped.
 */
package com.zxy.video.alivideo;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.zxy.video.ZXYVideoPlayer;

/** Forwards the Aliyun player callbacks to AliVideoModule and ZXYVideoPlayer. */
public class AliyunPlayerListener implements IPlayer.OnPreparedListener, IPlayer.OnErrorListener,
        IPlayer.OnLoadingStatusListener, IPlayer.OnStateChangedListener, IPlayer.OnCompletionListener,
        IPlayer.OnInfoListener, IPlayer.OnRenderingStartListener, IPlayer.OnTrackChangedListener,
        IPlayer.OnSeekCompleteListener, IPlayer.OnSeiDataListener {
    private final ZXYVideoPlayer player;
    private final AliVideoModule module;

    public AliyunPlayerListener(ZXYVideoPlayer player, AliVideoModule module) {
        this.player = player;
        this.module = module;
    }

    @Override public void onPrepared() { player.onPrepared(); }
    @Override public void onError(String message) { player.onError(message); }
    @Override public void onLoadingBegin() { player.buffering(true); }
    @Override public void onLoadingEnd() { player.buffering(false); }
    @Override public void onStateChanged(int state) { }
    /**
     * The module hears of completion before the player runs its completion path.
     */
    @Override public void onCompletion() { module.onComplete(false); player.onCompletion(); }
    @Override public void onInfo(InfoBean bean) {
        module.onInfo(bean);
        // Only CurrentPosition info drives progress; its extra value is the position in ms.
        if (bean.getCode() == InfoBean.InfoCode.CurrentPosition) player.onPosition(bean.getExtraValue());
    }
    /**
     * Size work runs through the view's post when the first frame renders; it does nothing while
     * the view isn't built.
     */
    @Override public void onRenderingStart() { player.post(player.videoWH()); }
    @Override public void onChangedSuccess(Object track) { }
    @Override public void onSeekComplete() { }
    @Override public void onSeiData(int type, byte[] data) { }
}
