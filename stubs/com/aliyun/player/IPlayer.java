// Stand-in for the Aliyun player SDK's IPlayer (not served by any registry): listener types and scale modes AliVideoModule uses.
package com.aliyun.player;

import com.aliyun.player.bean.InfoBean;

public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }
    interface OnPreparedListener { void onPrepared(); }
    interface OnErrorListener { void onError(String message); }
    interface OnLoadingStatusListener { void onLoadingBegin(); void onLoadingEnd(); }
    interface OnStateChangedListener { void onStateChanged(int state); }
    interface OnCompletionListener { void onCompletion(); }
    interface OnInfoListener { void onInfo(InfoBean bean); }
    interface OnRenderingStartListener { void onRenderingStart(); }
    interface OnTrackChangedListener { void onChangedSuccess(Object track); }
    interface OnSeekCompleteListener { void onSeekComplete(); }
    interface OnSeiDataListener { void onSeiData(int type, byte[] data); }
}
