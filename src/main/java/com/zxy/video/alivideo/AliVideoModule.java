/*
 * Adapts the Aliyun AliPlayer to the VideoModule interface used by ZXYVideoPlayer. Callers store a
 * path, referer and speed first. Then load() creates or reuses the player, attaches a surface and
 * prepares it with autoplay on. AliyunPlayerListener receives the SDK callbacks and feeds onInfo
 * and onComplete back here. Those keep the last reported position and a three-slot ring of recent
 * info codes, which isPlaying reads. release() drops the player, so every control method becomes a
 * no-op until the next load().
 */
package com.zxy.video.alivideo;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.impl.VideoModule;

import java.util.Arrays;

public class AliVideoModule implements VideoModule {

    private AliPlayer aliPlayer;

    private Context mContext;

    /**
     * Only updated from info callbacks carrying code 2, so it stays 0 after reset or release until
     * the player reports again.
     */
    private long currentPosition;

    /**
     * Kept as text with an x suffix, which load and setVideoSpeedPlay strip (x or X) before
     * parsing. So "1.5x" becomes 1.5f, and a value such as "fast" throws NumberFormatException.
     */
    private String initSpeed = "1.0x";

    private VideoSize videoSize;

    private final AliyunPlayerListener aliyunPlayerListener;

    private boolean isComplete;

    private boolean isPlaying;

    private int playCount = 0;

    /**
     * Ring of the three most recent info codes, written by judgeIsPlaying and scanned by
     * isPlaying; it is zeroed on pause, stop, reset and release and on a completion that asks for a
     * restart.
     */
    private int[] infodata = new int[3];

    private ZXYVideoPlayer zxyVideoPlayer;

    private String mReferer;

    private String mPath;

    public AliVideoModule(ZXYVideoPlayer zxyVideoPlayer, Context context) {
        this.mContext = context;
        this.zxyVideoPlayer = zxyVideoPlayer;
        // The listener is built once and reattached to every player that createPlayer makes, so it
        // outlives release.
        aliyunPlayerListener = new AliyunPlayerListener(zxyVideoPlayer,this);
    }

    public AliPlayer getAliPlayer() {
        return aliPlayer;
    }

    @Override
    public long getDuration() {
        if (aliPlayer == null) {
            return 0;
        }
        return aliPlayer.getDuration();
    }

    @Override
    public void seekTo(long position) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        //最近三次的info回调中出现过播放进度(code 2)即视为正在播放
        for (int i = 0; i < 3; i++) {
            if (infodata[i] == InfoBean.InfoCode.CurrentPosition.getValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (aliPlayer == null) {
            return;
        }
        // Only leftVolume is passed on, since the player takes a single volume, so rightVolume has
        // no effect.
        aliPlayer.setVolume(leftVolume);
    }

    @Override
    public void setSurfaceDestroy(boolean destroyed) {
    }

    @Override
    public VideoSize getVideoSize() {
        if (aliPlayer == null) {
            return null;
        }
        // A new VideoSize is built on each call; before load the method returns null rather than a
        // zero size.
        int width = aliPlayer.getVideoWidth();
        int height = aliPlayer.getVideoHeight();
        videoSize = new VideoSize();
        videoSize.setWidth(width);
        videoSize.setHeight(height);
        return videoSize;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void load(SurfaceView surfaceView) {
        // setDisplay and setDataSource need a player, so this must run first. mPath and mReferer
        // are read here, so setCurrentPath and setReferer must be called before load.
        createPlayer();
        aliPlayer.setDisplay(surfaceView.getHolder());
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(mPath);
        aliPlayer.setAutoPlay(true);
        aliPlayer.setDataSource(urlSource);
        aliPlayer.setSpeed(Float.parseFloat(initSpeed.replace("x", "").replace("X", "")));
        aliPlayer.prepare();
    }

    /**
     * 创建播放器
     */
    private void createPlayer() {
        // An existing player is reused, but the referrer and all listeners are applied again on
        // each call.
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(mContext.getApplicationContext());
        }
        PlayerConfig config = aliPlayer.getConfig();
        config.mReferrer = mReferer;
        aliPlayer.setConfig(config);
        aliPlayer.setOnPreparedListener(aliyunPlayerListener);
        aliPlayer.setOnErrorListener(aliyunPlayerListener);
        aliPlayer.setOnLoadingStatusListener(aliyunPlayerListener);
        aliPlayer.setOnStateChangedListener(aliyunPlayerListener);
        aliPlayer.setOnCompletionListener(aliyunPlayerListener);
        aliPlayer.setOnInfoListener(aliyunPlayerListener);

        aliPlayer.setOnRenderingStartListener(aliyunPlayerListener);
        aliPlayer.setOnTrackChangedListener(aliyunPlayerListener);
        aliPlayer.setOnSeekCompleteListener(aliyunPlayerListener);
        aliPlayer.setOnSeiDataListener(aliyunPlayerListener);
    }

    /**
     * 设置播放地址
     */
    @Override
    public void setCurrentPath(String path) {
        if (path.startsWith("http") && path.contains(".mp4")
                && zxyVideoPlayer.getVideoInitBean().isCourseRouteFlag()) {
            path = (path.split("\\.mp4")[0] + "/index.m3u8")
                    .replace("safecdn", "cdn").replace("cdnsafe", "cdn");
        }
        this.mPath = path;
    }

    @Override
    public void start() {
        if (aliPlayer == null) {
            return;
        }
        isComplete = false;
        aliPlayer.start();
    }

    @Override
    public void release() {
        if (aliPlayer == null) {
            return;
        }
        // The player is reset before release, then the field is nulled so playerIdinited reports
        // false and later calls return early.
        aliPlayer.reset();
        aliPlayer.release();
        aliPlayer = null;
        currentPosition = 0;
        playCount = 0;
        isComplete = false;
        isPlaying = false;
        Arrays.fill(infodata, 0);
    }

    @Override
    public void pause() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.pause();
        Arrays.fill(infodata, 0);
    }

    @Override
    public void stop() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.stop();
        Arrays.fill(infodata, 0);
    }

    @Override
    public void reset() {
        if (aliPlayer == null) {
            return;
        }
        // Unlike release, this keeps the player object, so load can reuse it through createPlayer.
        aliPlayer.reset();
        currentPosition = 0;
        playCount = 0;
        isPlaying = false;
        isComplete = false;
        Arrays.fill(infodata, 0);
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        if (aliPlayer == null) {
            return;
        }
        if (surfaceView.getHolder() != null) {
            aliPlayer.setDisplay(surfaceView.getHolder());
        }
        // Redraw runs even when the holder is null, repainting onto whichever surface was set
        // before.
        aliPlayer.redraw();
    }

    @Override
    public boolean playerIdinited() {
        return aliPlayer != null;
    }

    @Override
    public void setVideoSpeed(String speed) {
        this.initSpeed = speed;
    }

    @Override
    public void zoomScreen(boolean fill) {
        if (aliPlayer != null) {
            aliPlayer.setScaleMode(fill ? IPlayer.ScaleMode.SCALE_ASPECT_FILL : IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        }
    }

    @Override
    public void setVideoSpeedPlay(String speed) {
        // Stores the speed for the next load and, if a player exists, applies it at once.
        setVideoSpeed(speed);
        if (aliPlayer != null) {
            speed = speed.replace("x", "");
            speed = speed.replace("X", "");
            aliPlayer.setSpeed(Float.parseFloat(speed));
        }
    }

    @Override
    public float getVolume() {
        return aliPlayer == null ? 0 : aliPlayer.getVolume();
    }

    @Override
    public void setReferer(String referer) {
        this.mReferer = referer;
    }

    //供阿里sdk获取数据
    public void onInfo(InfoBean bean) {
        if (bean.getCode().getValue() == InfoBean.InfoCode.CurrentPosition.getValue()) {
            this.currentPosition = bean.getExtraValue();
        }
        judgeIsPlaying(bean);
    }

    public synchronized void judgeIsPlaying(InfoBean bean) {
        // The index advances before the write, so calls fill slots 1, 2, 0, 1 and so on.
        // synchronized keeps the counter step and the slot write together.
        playCount++;
        if (playCount >= 3) {
            playCount = 0;
        }
        infodata[playCount] = bean.getCode().getValue();
    }

    //供阿里sdk获取数据
    public void onComplete(boolean needReStart) {
        // With needReStart true the player is reset and the ring cleared, so isPlaying returns
        // false until new info codes arrive; start() clears isComplete again.
        this.isComplete = needReStart;
        if (needReStart) {
            if (aliPlayer != null) {
                aliPlayer.reset();
            }
            Arrays.fill(infodata, 0);
        }
    }
}
