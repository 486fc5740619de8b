/*
 * Hosts a video player's full screen area: a SurfaceView for frames, plus control, title, speed,
 * ratio, subtitle, watermark and scrolling-comment layers stacked inside one FrameLayout that
 * attaches itself to the hosting Activity. ZXYVideoPlayer drives it through the state methods
 * (playState, pauseState, completeState, releaseState). Touch gestures, button taps and
 * SurfaceHolder events flow back from here into the player. Layout depends on shared flags:
 * configorientation, isCenter/isCourse, isPorVideo/isPorFull, mIsScreenLock and isComplete.
 * setZxyVideoPlayer must run before the surface callbacks fire, and start() must run before
 * rotation or button handlers, because those read videoInitBean and the player without null
 * checks.
 */
package com.zxy.video.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vhall.uilibs.util.emoji.EmojiUtils;
import com.alritec.commonlib.GlobalConstants;
import com.alritec.commonlib.http.HttpUtils;
import com.alritec.commonlib.utils.Constants;
import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ResizeContentViewListener;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.AiDanmuBean;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.danmuku.DanmuView;
import com.zxy.video.danmuku.controller.DrawHandler;
import com.zxy.video.danmuku.controller.IDanmakuView;
import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.DanmakuTimer;
import com.zxy.video.danmuku.danmaku.model.IDanmakus;
import com.zxy.video.danmuku.danmaku.model.android.DanmakuContext;
import com.zxy.video.danmuku.danmaku.model.android.Danmakus;
import com.zxy.video.danmuku.danmaku.model.android.SpannedCacheStuffer;
import com.zxy.video.danmuku.danmaku.parser.BaseDanmakuParser;
import com.zxy.video.danmuku.ui.widget.DanmakuView;
import com.zxy.video.impl.TouchListenerImpl;
import com.zxy.video.subtitle.widget.SimpleSubtitleView;
import com.zxy.videolib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * Implements SurfaceHolder.Callback to hand the surface to the player, IWaterMask to receive
 * watermark content, and TouchListenerImpl to turn gestures into player calls.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback,IWaterMask,TouchListenerImpl {
    private static final String TAG = VideoView.class.getSimpleName();
    /**
     * Filled once in initVideoView from the Activity's default display; its widthPixels is the
     * base for the portrait heights in normalLayoutParams and centerLayoutParams.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**单击显示底部栏 时间*/
    private Runnable timeRun = null;

    /** 全局SurfaceView视图*/
    private SurfaceView surfaceView;

    private Context mContext;

    /**
     * These parameter objects are built once and reused. start() mutates normalLayoutParams in
     * place, so later setLayout, videoDisplay and rotation calls reapply the height that start()
     * chose.
     */
    private FrameLayout.LayoutParams normalLayoutParams,centerLayoutParams;
    private FrameLayout.LayoutParams porVideoLayoutParams;
    private FrameLayout.LayoutParams landLayoutParams;
    /**
     * Pixel width that porNormalSurface gives the surface for a video taller than it is wide,
     * computed in getVideoWHBusiness.
     */
    private int porVideoWidth;
    private ZXYVideoPlayer zxyVideoPlayer;

    /**
     * Set by getVideoWHBusiness when width < height. completeState checks it together with
     * isPorFull before restoring the small layout.
     */
    private boolean isPorVideo = false;
    private boolean isPorFull =false;
    /**
     * True from release() until the next start(); surfaceChanged uses it to reattach the display
     * instead of starting a new playback.
     */
    private boolean isReleased = false;
    /**
     * Mute toggle read and flipped by onVolumeBtn; false means sound is on.
     */
    private boolean noVolume = false;
    /**
     * Decides whether play, big play and seek actions reload the source (true) or act on the
     * current playback (false); playState clears it.
     */
    private boolean isComplete = false;
    /**
     * Set by horizontalScroll during a progress drag so that dragEnd knows whether to resume
     * playback.
     */
    private boolean dragFlag = false;
    int count = 0;
    private final Timer timer = new Timer();
    private VideoTitleView videoTitleView;

    /**
     * Tracks the last orientation seen by onConfigurationChanged, and is read by lock, title,
     * danmaku text and PiP handling. It keeps its old value while picture-in-picture mode
     * suppresses the update.
     */
    public int configorientation = Configuration.ORIENTATION_PORTRAIT;
    private TimerTask task;
    private DanmuView danmuView;
    private RatioView ratioView;

    private WifiTipView wifiTipView;
    private GestureDialogManager gestureDialogManager;
    private SpeedChoiceView speedChoiceView;

    private SpeedPopwindow speedPopwindow;

    private VideoInitBean videoInitBean;

    public VideoInitBean getVideoInitBean() {
        return videoInitBean;
    }

    private SimpleSubtitleView mSubtitleView;
    private StateChangeView stateChangeView;
    private VideoConView videoConView;

    private boolean mIsScreenLock,isCenter,isCourse;

    /**
     * Saves the current position into lastPos before changing speed, so the position is kept
     * whether or not the player restarts; the button label and the player rate are set to the same
     * string.
     */
    public void onSpeedSet(String speed){
        lastPos = zxyVideoPlayer.getCurrentPosition();
        videoConView.setSpeedText(speed);
        zxyVideoPlayer.setVideoSpeed(speed);
    }

    /**
     * Reapplies whatever speed the button currently shows, such as after a reload; an empty label
     * leaves the speed unchanged.
     */
    public void setCurSpeed(){
        String speed = (String) videoConView.getSpeedBtn().getText();
        if (!TextUtils.isEmpty(speed)){
            onSpeedSet(speed);
        }
    }

    private float videoSize;
    /**
     * Playback position kept across speed, ratio and post-completion seek changes; exposed through
     * getLastPos.
     */
    private long lastPos;

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    /**
     * Every constructor goes through initVideoView, which needs an Activity context and adds this
     * view to that Activity's content.
     */
    public VideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initVideoView(context);
    }

    public VideoView(Context context,AttributeSet attributeSet,int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
        initVideoView(context);
    }

    public void setZxyVideoPlayer(ZXYVideoPlayer zxyVideoPlayer) {
        this.zxyVideoPlayer = zxyVideoPlayer;
    }

    /**
     * The first call builds the surface, then the controller layers, then the subtitle view, so
     * the surface is the first child. Later calls reuse them, refresh the completion-progress view
     * and reset the surface to full-size centered, undoing any narrow width from porNormalSurface.
     */
    public void start(VideoInitBean videoInitBean){
        this.videoInitBean = videoInitBean;
        if(surfaceView==null){
            createSurfaceView();
            createControllerView();
            createSubtitleViewIfNull();
        }else{
            videoConView.setCourseCompleteProgressView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        }
        // In landscape the lock button starts hidden for a new video; fullScreen shows it again on
        // the next rotation.
        if(configorientation==Configuration.ORIENTATION_LANDSCAPE){
            videoConView.getLockScreen().setVisibility(GONE);
        }
        // Caches the initial size from options; onRatioSet replaces it when a different ratio is
        // picked.
        videoSize = videoInitBean.getOptions().getSize();
        isPorVideo = false;
        speedChoiceView.init();
        // When the route flag is set, the height depends on the second flag. On a 1080 px wide
        // screen at density 3: course route gives 1080/16*9 = 67*9 = 603 px with a 0 margin;
        // otherwise it gives 1080/5*3 = 648 px with a (int)(64*3+0.5) = 192 px top margin. Integer
        // division truncates before multiplying.
        if(videoInitBean.isRouteFlag()){
            if(videoInitBean.isCourseRouteFlag()){
                normalLayoutParams.height = displayMetrics.widthPixels/16*9;
                normalLayoutParams.topMargin = (int) (0 * scale+0.5f);
            }else{
                normalLayoutParams.height = displayMetrics.widthPixels/5*3;
                normalLayoutParams.topMargin = (int)(64*scale + 0.5f);
            }
            setLayoutParams(normalLayoutParams);
        }
        setVisibility(VISIBLE);
        videoTitleView.videoTitleViewChange(true);
        videoTitleView.setVideoCompleteViewDisplay(true);
        String userName = " ";
        if(videoInitBean.getOptions()!=null){
             userName = videoInitBean.getOptions().getCurrentUserName();
        }
        WaterMask.getInsatance().videoDisplayOrNot(this,userName);
        // Reset so the next surfaceChanged starts playback through dispatchPlay instead of only
        // reattaching the display.
        isReleased = false;
        videoInitBean.getOptions().isDisableDragProgress();
        // Shows the danmaku button only when options allow it, resets the ratio panel, and hides
        // both subtitle buttons for the new video.
        if(videoConView!=null) {
            if (videoConView.getAiDanmuBtn() != null) {
                videoConView.getAiDanmuBtn().setVisibility(videoInitBean.getOptions().isShowBarrageBtn() ? VISIBLE : GONE);
            }
            ratioView.init();
            videoConView.getSubtitle().setVisibility(GONE);
            videoConView.getSubtitleEn().setVisibility(GONE);
            videoConView.setDanmuBtnShow(videoInitBean.getOptions().isShowBarrageBtn());
        }
    }

    /**
     * Display density, used with the (int)(dp*scale+0.5f) rounding to turn dp margins into pixels.
     */
    private float scale;

    /**
     * Casts the context to Activity without a check, so a non-Activity context throws
     * ClassCastException here.
     */
    private void initVideoView(Context context) {
        gestureDialogManager = new GestureDialogManager((Activity) context);
        mContext = context;
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//获取屏幕分辨率
        scale = context.getResources().getDisplayMetrics().density;
        // Portrait layouts are 16:9 of the screen width. The center variant also has a 200 dp top
        // margin, for example (int)(200*3+0.5) = 600 px at density 3.
        normalLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels/16*9);
        normalLayoutParams.topMargin =(int)(0 * scale+0.5f);
        centerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels/16*9);
        centerLayoutParams.topMargin =(int)(200 * scale+0.5f);
        landLayoutParams =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        porVideoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Gives the view a fixed id, then adds it directly to the Activity content with the normal
        // portrait parameters, so it overlays the existing layout rather than sitting inside it.
        setId(R.id.video_ijk);
        ((Activity) mContext).addContentView(VideoView.this, normalLayoutParams);
        setBackgroundColor(Color.argb(255,0,0,0));
        speedChoiceView = new SpeedChoiceView(this,mContext);
        ratioView = new RatioView(this,context);
        videoTitleView = new VideoTitleView(this, mContext);
        wifiTipView = new WifiTipView(this, mContext);
        // Helper views take this FrameLayout as their host. They are created before any start()
        // call because start() and the button handlers use speedChoiceView, ratioView and
        // videoConView right away.
        videoConView = new VideoConView(this,mContext);
    }

    /**
     * isCourse is always the opposite of isCenter; fullScreen reads it to decide whether to show
     * the ratio button. New parameters are applied only in portrait, so landscape keeps
     * landLayoutParams until the next rotation.
     */
    public void setLayout(boolean isCenter) {
       this.isCenter = isCenter;
       isCourse = !isCenter;
       if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
           if (this.isCenter) {
               setLayoutParams(centerLayoutParams);
           } else {
               setLayoutParams(normalLayoutParams);
           }
       }
       // A surface hidden by clearScreen is shown again here.
       if(surfaceView!=null){
           surfaceView.setVisibility(VISIBLE);
       }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * The danmaku and click-popup views are created once, but the popup is re-initialised with
     * this host on every call. videoConView.init must run before aiDanmuView is read from it, and
     * before initAIDanmu uses that view.
     */
    private void createControllerView() {
        if(danmuView==null){
            danmuView = new DanmuView(this,mContext);
        }
        if(mAiDanmuOnClickView==null){
            mAiDanmuOnClickView = new AIDanmuOnClickView(mContext);
        }
        mAiDanmuOnClickView.init(VideoView.this);
        videoConView.init(this,danmuView.getInflate(),mAiDanmuOnClickView);
        videoTitleView.init();
        if(aiDanmuView==null){
            aiDanmuView = videoConView.getAiDanmuView();
        }
        initAIDanmu();
    }

    private BaseDanmakuParser mParser;              // 解析器对象
    private DanmakuContext mDanmuContext;           // 弹幕内容对象
    private DanmakuView aiDanmuView;
    private AIDanmuOnClickView mAiDanmuOnClickView;

    /**
     * Builds a fresh DanmakuContext and an empty parser, then prepares aiDanmuView. The prepared
     * callback starts drawing, so comments added later through addDanmu appear once preparation
     * completes.
     */
    private void initAIDanmu(){
        // 其他样式定制
        mDanmuContext = DanmakuContext.create();
        //设置弹幕样式
        //设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3); // 滚动弹幕最大显示3行
        //设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, false);
        // Turns off duplicate merging, uses a 3x scroll speed and 0.8x text scale, and uses
        // SpannedCacheStuffer so Spanned text (emoji and image spans) is drawn. Overlap is
        // disabled for type 1 as set in the map above.
        mDanmuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(3f).setScaleTextSize(0.8f).setCacheStuffer(new SpannedCacheStuffer(), null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // 解析器
        mParser = new BaseDanmakuParser() {
            // 返回弹幕数据
            @Override
            protected IDanmakus parse() {
                // Starts with an empty collection; every comment comes in later through
                // addDanmaku.
                return new Danmakus();
            }
        };

        aiDanmuView.setCallback(new DrawHandler.Callback() {
            // 这里代表弹幕初始化完成
            @Override
            public void prepared() {
                aiDanmuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        aiDanmuView.prepare(mParser,mDanmuContext);
        aiDanmuView.showFPS(false);
        aiDanmuView.enableDanmakuDrawingCache(true);
    }

    /**
     * FIFO queue of pending AI comments, filled by addDanmuData and drained one per second by
     * addDanmuRunnable; cleared on release.
     */
    ArrayList<AiDanmuBean> mAiDanmuBeansList = new ArrayList<>();
    private int aiDanmuIndex = 0;

    /**
     * Turns one bean into a right-to-left scrolling item. It returns early if the factory gives
     * null or the view is missing, so the queue simply moves on.
     */
    public void addDanmu(AiDanmuBean danmuBean){
        //弹幕的具体显示内容
        BaseDanmaku danmaku = mDanmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || aiDanmuView == null) {
            return;
        }
        // Emoji rendering depends on the orientation at the moment of adding; items already on
        // screen keep their size after rotation.
        danmaku.text = EmojiUtils.getEmojiText(mContext,danmuBean.getContent(), configorientation == Configuration.ORIENTATION_PORTRAIT);
        danmaku.padding = 5;
        danmaku.num = danmuBean.getNum();
        danmaku.askTime = danmuBean.getAskTime();
        danmaku.id = danmuBean.getId();
        danmaku.isHighlight = danmuBean.isHighlight();
        danmaku.priority = 0;
        danmaku.isLive = true;
        // Schedules the item 2400 ahead of the view's current time, so it enters shortly after
        // being queued.
        danmaku.setTime(aiDanmuView.getCurrentTime() + 2400);
        // Text size follows display density. For example, density 3.0 gives 25*(3.0-0.6) = 60.
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.borderColor = Color.TRANSPARENT;

        aiDanmuView.addDanmaku(danmaku);

        // The listener is replaced on every added comment. Tap and long-press both hand the first
        // clicked item to the popup; long-press also hides the title and bottom controls. Both
        // return false.
        aiDanmuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                BaseDanmaku baseDanmaku = null;
                // Below API 24 baseDanmaku stays null and the popup is not filled.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    baseDanmaku = danmakus.getCollection().stream().findFirst().orElse(null);
                }
                if(baseDanmaku!=null){
                    mAiDanmuOnClickView.setData(baseDanmaku,configorientation == Configuration.ORIENTATION_PORTRAIT);
                }
                return false;
            }
            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                videoTitleView.showOrHide(false,configorientation);
                videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(INVISIBLE);
                videoConView.getControllerWrapper().findViewById(R.id.big_play_btn).setVisibility(INVISIBLE);
                videoConView.getControllerWrapper().findViewById(R.id.progress_container).setVisibility(INVISIBLE);
                BaseDanmaku baseDanmaku = null;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    baseDanmaku = danmakus.getCollection().stream().findFirst().orElse(null);
                }
                if(baseDanmaku!=null){
                    mAiDanmuOnClickView.setData(baseDanmaku,configorientation == Configuration.ORIENTATION_PORTRAIT);
                }
                return false;
            }
            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        },20,20);
    }

    /**
     * Builds an image-plus-text scrolling item with priority 1, placed 1200 ahead of the current
     * view time.
     */
    private void addDanmaKuShowTextAndImage(boolean islive) {
        BaseDanmaku danmaku = mDanmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        Drawable drawable = getResources().getDrawable(R.drawable.zxy_ratingbar_star);
        // ImageSpan uses the drawable's bounds for its size, so they must be set before the span
        // is made; here 100x100.
        drawable.setBounds(0, 0, 100, 100);
        danmaku.text = createSpannable(drawable);
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = islive;
        danmaku.setTime(aiDanmuView.getCurrentTime() + 1200);
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmaku.underlineColor = Color.GREEN;
        aiDanmuView.addDanmaku(danmaku);

    }

    /**
     * The placeholder word is replaced on screen by the image over its characters [0, 6). The
     * appended text follows, and one background span then covers the whole builder.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        // INCLUSIVE_EXCLUSIVE means text appended right after the placeholder does not join the
        // image span.
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Creates the subtitle overlay only once. It is the last child added, so it sits above the
     * surface and controller layers added before it.
     */
    private void createSubtitleViewIfNull(){
        if(mSubtitleView == null){
            mSubtitleView = new SimpleSubtitleView(mContext);
            MarginLayoutParams lp = new MarginLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT);
            mSubtitleView.setLayoutParams(lp);
            mSubtitleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mSubtitleView.setTextColor(Color.WHITE);
            mSubtitleView.setTextSize(DisplayUtils.sp2px(mContext,16));//设置默认字体大小
            mSubtitleView.setStrokeWidth(DisplayUtils.dip2px(mContext,2));//设置描边宽度
            mSubtitleView.setStrokeColor(Color.BLACK);//设置描边颜色
            mSubtitleView.setMaxLines(2);   //多行显示-参数：显示最大行数
            mSubtitleView.setSingleLine();  //单行显示
            mSubtitleView.setEllipsize(TextUtils.TruncateAt.END);

            addView(mSubtitleView);
        }
    }

    /**
     * True once start() has created the surface.
     */
    public boolean videoViewIfInited() {
        return surfaceView != null;
    }

    /**
     * Passes isComplete so the control view can tell a finished video from one still playing.
     */
    public void setProgress(float position, float duration) {
       videoConView.setProgress(position,duration,isComplete);
    }

    /**
     * Registers this view for surface callbacks; playback is started or attached in
     * surfaceChanged, not in surfaceCreated.
     */
    private void createSurfaceView() {
        surfaceView = new SurfaceView(mContext);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.getHolder().addCallback(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        surfaceView.setLayoutParams(params);
        addView(surfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public void resetProgress(){
        videoConView.resetProgress();
    }

    public void initState() {
        videoConView.initState();
    }

    /**
     * Clears isComplete, then runs optionBtn, which toggles the controls and schedules their
     * auto-hide. The danmaku view resumes only if it is paused and actually shown.
     */
    public void playState() {
        setComplete(false);
        preparedState();
        videoConView.playState();
        optionBtn(VideoView.this);
        videoConView.startImgState(View.GONE,null);

        if(aiDanmuView!=null && aiDanmuView.isPaused() && aiDanmuView.isShown()){
            aiDanmuView.resume();
        }
    }

    public void startImgState(int state,String url){
        videoConView.startImgState(state,url);
    }

    public void preparedState() {
        videoConView.preparedState();
    }

    public void prepareState() {
        videoConView.prepareState();
    }
    /**
     * Pauses the danmaku view only when it is running and shown, and cancels any pending auto-hide
     * so the controls stay as they are while paused.
     */
    public void pauseState() {
        preparedState();
        videoConView.pauseState();
        if(aiDanmuView!=null && !aiDanmuView.isPaused() && aiDanmuView.isShown()){
            aiDanmuView.pause();
        }
        if (timeRun != null) {
            VideoView.this.removeCallbacks(timeRun);
        }
    }

    /**
     * Resets the controls, then clears and hides the surface through clearScreen.
     */
    public void releaseState(){
        videoConView.releaseState();
        clearScreen();
    }

    /**
     * When a video taller than it is wide finished in the enlarged portrait mode, the normal or
     * center layout, the narrow surface width and the enlarge icon are restored on the next UI
     * pass.
     */
    public void completeState() {
        videoConView.getThumbView().setVisibility(GONE);
        if(isPorVideo&& isPorFull){
            post(()->{
                if(isCenter){
                    setLayoutParams(centerLayoutParams);
                }else{
                    setLayoutParams(normalLayoutParams);
                }
                porNormalSurface();
                isPorFull = false;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge);
                videoConView.getFullscreen().setImageBitmap(bitmap);
            });
        }
    }

    public long getLastPos() {
        return lastPos;
    }
    public void setVolumebtnBitmap(){  videoConView.setDefaultVolumebtnBitmap();  }

    public void progressflush(){
        zxyVideoPlayer.progressflush();
    }

    /**
     * Keeps the current position and the new ratio's size, then restarts the player on the ratio's
     * path and id.
     */
    public void onRatioSet(VideoRatioData data){
        lastPos = zxyVideoPlayer.getCurrentPosition();
        videoSize = data.getSize();
        zxyVideoPlayer.startPlay(data.getPath(),data.getId());
    }

    public void setRatioText(String text){
        videoConView.getRatioBtn().setText(text);
    }

    /**
     * In enlarged portrait mode, back first leaves that mode through the fullscreen button's own
     * click handler; only otherwise does it go back in the player. onTitleAudioChange below
     * follows the same rule.
     */
    public void onTitleBack() {
        if(isPorFull){
            videoConView.getFullscreen().performClick();
        }else{
            zxyVideoPlayer.videoBack();
        }
    }

    public void onTitleAudioChange() {
        if(isPorFull){
            videoConView.getFullscreen().performClick();
        }else{
            zxyVideoPlayer.videoChangeAudio();
        }
    }

    public void showSubtitle(){
        if(mSubtitleView!=null){
            mSubtitleView.setVisibility(VISIBLE);
        }
    }

    public void hideSubtitle(){
        if(mSubtitleView!=null){
            mSubtitleView.setVisibility(GONE);
        }
    }

    /**
     * 角标--回调
     */
    @Override
    public void imgCallBack(Bitmap drawable,float alpha) {
        ((Activity)mContext).runOnUiThread(()-> videoConView.setMaskBitmap(drawable,alpha));
    }

    @Override
    public void textCallBack(String text,float alpha){
        ((Activity)mContext).runOnUiThread(()-> videoConView.setMaskText(text,alpha));
    }

    @Override
    public void danmuCallBack(String bulletWord,String horseRaceLamp,String userName,float opacity,boolean isDanmuShow,boolean isBroadcastShow) {
        danmuView.displayDanmuOrNot(bulletWord,userName,opacity,isDanmuShow);
        danmuView.displayMarOrNot(horseRaceLamp,userName,opacity,isBroadcastShow);
    }

    @Override
    public void bottomTextCallBack(String bulletWord,String userName,float opacity) {
        ((Activity)mContext).runOnUiThread(()-> videoConView.setBottomMaskText(bulletWord,userName, opacity));
    }

    /**
     * Reattaches the display when the player is already initialised or this view was released;
     * otherwise this first usable surface starts playback.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if(zxyVideoPlayer.playerIdinited()||isReleased){
            zxyVideoPlayer.setDisplay(surfaceView);
        }else{
            zxyVideoPlayer.dispatchPlay();
        }
    }

    /**
     * Only marks the surface as gone on the player side; the player must not draw to it until
     * surfaceChanged fires again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        zxyVideoPlayer.setSurfaceDestroy(true);
    }

    public void setComplete(boolean completed){
        this.isComplete = completed;
    }

    /**
     * Without a connection only a toast is shown. With one, loading is deferred 200 ms through the
     * view's message queue.
     */
    public void judgeNetWork() {
        if(!NetUtils.isConnected(mContext)){
            Toast.makeText(mContext,"",Toast.LENGTH_LONG).show();
        }else{
            postDelayed(()-> zxyVideoPlayer.load(),200);
        }
    }

    /**
     * Rebuilds layout for the new orientation: keyboard dismissed, container parameters and
     * fullscreen icon switched, window flags set through fullScreen or smallScreen, child panels
     * resized, and the surface and AI danmaku area re-measured once layout has run.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        /*如果当前视频处于画中画模式,则拦截屏幕方向变化回调*/
        if (GlobalConstants.isInPictureInPictureMode) {
            // Returns before configorientation is updated, so a rotation during picture-in-picture
            // is not recorded.
            return;
        }
        configorientation = configuration.orientation;
        // Hides the soft keyboard from whatever view has focus so it does not cover the resized
        // player.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) mContext).getCurrentFocus();
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            // Landscape uses match-parent on both axes.
            setLayoutParams(landLayoutParams);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge_exit);
            videoConView.getFullscreen().setImageBitmap(bitmap);
            fullScreen((Activity) mContext);

        } else {//竖屏

            // Portrait restores the same center or normal choice that setLayout and videoDisplay
            // made.
            if(isCenter){
                setLayoutParams(centerLayoutParams);
            }else{
                setLayoutParams(normalLayoutParams);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge);
            videoConView.getFullscreen().setImageBitmap(bitmap);
            smallScreen((Activity) mContext);
        }
        videoTitleView.videoTitleViewChange(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        videoTitleView.setVideoCompleteViewDisplay(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        ratioView.resize();
        videoConView.setVideoCompleteViewDisplay(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        speedChoiceView.resize();
        // Posted rather than run now, so the surface size is computed after the new parameters
        // take effect.
        post(getVideoWHBusiness);
        if(danmuView!=null){
            danmuView.onConfigurationChanged();
        }
        if(videoConView!=null){
            post(()->{
                ViewGroup.LayoutParams layoutParams = videoConView.getAiDanmuView().getLayoutParams();
                // Also posted, because getHeight() returns the new height only after layout; the
                // AI danmaku area takes half of it, for example 540 px for a 1080 px tall view.
                layoutParams.height=getHeight()/2;
                videoConView.getAiDanmuView().setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * Sizes the surface from the video's own dimensions and returns early if the surface or the
     * video size is not known yet. A video wider than (or as wide as) it is tall fills the
     * container; a taller one gets a narrower, centered width.
     */
    private Runnable getVideoWHBusiness = new Runnable() {

        @Override
        public void run() {
                if(surfaceView==null){
                    return;
                }
                VideoSize videoSize = zxyVideoPlayer.getVideoSize();
                if(videoSize==null){
                    return;
                }
                int videoWidth = videoSize.getWidth();
                int videoHeight = videoSize.getHeight();
                if(videoWidth<videoHeight){//竖视频
                    isPorVideo = true;
                    // Landscape: width = ratio * screen height, for example 720x1280 on a 1080 px
                    // height gives 0.5625*1080 = 607. Portrait: ratio * screen width * 3 / 5, for
                    // example 0.5625*1080*3/5 = 364.5, which truncates to 364.
                    int w =  getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE?(int) (videoWidth / (float)videoHeight * PhoneUtils.getScreenHeight(mContext)):(int) (videoWidth / (float)videoHeight * PhoneUtils.getScreenWidth(mContext)*3/5);
                    porVideoWidth = w;
                    porNormalSurface();
                }else{//横视频
                    isPorVideo = false;
                    porFullSurface();
                }
        }
    };

    public Runnable getGetVideoWHBusiness() {
        return getVideoWHBusiness;
    }

    /**
     * Posted so the change happens on the UI thread after any pending layout.
     */
    private void porFullSurface(){
        post(()->{
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        });
    }

    /**
     * Reads porVideoWidth when the posted block runs, so the value set just before the post is
     * used.
     */
    private void porNormalSurface(){
        post(()->{
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(porVideoWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        });

    }

    /**
     * Stops the overlay helpers and releases the danmaku view. It empties the comment queue and
     * cancels the one-per-second feeder so no comment is added to a released view.
     */
    public void release(){
        if(danmuView!=null) {
            danmuView.stop();
        }
        if (mSubtitleView != null) {
            mSubtitleView.destroy();
        }
        // surfaceChanged reads this to reattach rather than restart until the next start().
        isReleased = true;
        speedChoiceView.release();
        videoConView.startImgState(View.GONE,null);
        if(aiDanmuView!=null){
            aiDanmuView.release();
            mAiDanmuBeansList.clear();
            removeCallbacks(addDanmuRunnable);
        }
    }

    /**
     * Toggles the control overlay. It does nothing while loading or in picture-in-picture. It
     * always cancels an earlier auto-hide first, so at most one is pending per call.
     */
    private void optionBtn(View v){
        if (videoConView.getLoadingBar().getVisibility() == VISIBLE) {
            return;
        }
        if (GlobalConstants.isInPictureInPictureMode) {
            return;
        }
        videoConView.getControllerWrapper().setVisibility(VISIBLE);
        if (ratioView != null) {
            ratioView.setVisibility(GONE);
        }
        //移除自动隐藏功能
        if (timeRun != null) {
            v.removeCallbacks(timeRun);
        }
        // The bottom bar's visibility is the toggle state: visible means this tap hides
        // everything, hidden means this tap shows everything.
        if(videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).getVisibility()==View.VISIBLE){
            //隐藏 底部导航栏
            videoConView.getControllerWrapper().findViewById(R.id.control_lock_btn).setVisibility(View.INVISIBLE);
            videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(INVISIBLE);
            if (!GlobalConstants.isInPictureInPictureMode) {
                videoConView.getControllerWrapper().findViewById(R.id.progress_container).setVisibility(INVISIBLE);
            }
            videoConView.getControllerWrapper().findViewById(R.id.big_play_btn).setVisibility(View.INVISIBLE);

            //隐藏titleBar
            videoTitleView.showOrHide(false,configorientation);
        }else {
            //显示控制栏lock
            if(configorientation==Configuration.ORIENTATION_LANDSCAPE){
                // The lock button appears only in landscape; in portrait it stays hidden.
                videoConView.getControllerWrapper().findViewById(R.id.control_lock_btn).setVisibility(View.VISIBLE);
            }
            //显示titlebar
           videoTitleView.showOrHide(true,configorientation);
            //显示控制栏
            videoConView.getControllerWrapper().findViewById(R.id.big_play_btn).setVisibility(View.VISIBLE);
            videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(VISIBLE);
            videoConView.getControllerWrapper().findViewById(R.id.progress_container).setVisibility(VISIBLE);
            // Auto-hide hides the play button, bottom bar and title, but it leaves the lock button
            // as it is and keeps the progress bar while in picture-in-picture.
            timeRun = () -> {
               //隐藏 底部导航栏
                videoConView.getControllerWrapper().findViewById(R.id.big_play_btn).setVisibility(View.INVISIBLE);
                videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(INVISIBLE);

                //隐藏titleBar
                videoTitleView.showOrHide(false,configorientation);

               if (!GlobalConstants.isInPictureInPictureMode) {
                   videoConView.getControllerWrapper().findViewById(R.id.progress_container).setVisibility(View.INVISIBLE);
               }
            };
            //6秒后 自动隐藏 顶部titlebar
            v.postDelayed(timeRun, 6000);
        }
    }

    /**
     * isCenter is set to the opposite of isDisplay, so onConfigurationChanged and completeState
     * pick the same layout later.
     */
    public void videoDisplay(boolean isDisplay){
        isCenter = !isDisplay;
        if(isDisplay){
            setLayoutParams(normalLayoutParams);
        }else{
            setLayoutParams(centerLayoutParams);
        }
    }

    /**
     * Runs for landscape. The speed button depends on a course rule being present. The lock button
     * is reset to unlocked, and the window goes fullscreen. The ratio button and fullscreen
     * subtitle are reached only for course videos whose current URL starts with "http".
     */
    protected void fullScreen(Activity activity) {

        if (videoConView.getRatioBtn() != null) {

            if(videoInitBean.getOptions().getCourseRule()!=null){
                videoConView.getSpeedBtn().setVisibility(videoInitBean.isNeedSpeedBtn()? VISIBLE : GONE);
            }
            videoConView.getLockScreen().setVisibility(VISIBLE);
            videoConView.getLockScreen().setImageResource(R.drawable.alivc_unlock);
            ((Activity) mContext).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // An early return here also skips setFullscreenSubtitle(true).
            if(!videoInitBean.getVideoCurrentUrl().startsWith("http")){
                return;
            }else if(!isCourse) {
                return;
            }
            videoConView.getRatioBtn().setVisibility(VISIBLE);
            setFullscreenSubtitle(true);
        }
    }

    /**
     * Runs for portrait. It hides the landscape-only buttons, panels and popup, and drops the
     * fullscreen window flag. If locked, it triggers the lock button's click handler rather than
     * only hiding the button.
     */
    protected void smallScreen(Activity activity) {
        if(videoConView.getRatioBtn()!=null){
            videoConView.getRatioBtn().setVisibility(GONE);
            videoConView.getSpeedBtn().setVisibility(GONE);
        }
        if(ratioView!=null){
            ratioView.setVisibility(GONE);
        }
        if(speedChoiceView!=null){
            speedChoiceView.setVisibility(GONE);
        }
        if(speedPopwindow!=null){
            speedPopwindow.dismiss();
        }
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (videoConView != null) {
            if (videoConView.getLockScreen() != null) {
                if (mIsScreenLock) {
                    videoConView.getLockScreen().performClick();
                } else {
                    videoConView.getLockScreen().setVisibility(GONE);
                }
            }
        }
        setFullscreenSubtitle(false);
    }

    /**
     * Does nothing before start() has created the surface. lockCanvas can return null when no
     * valid surface exists, so drawing is skipped in that case. The lock state is also cleared
     * here.
     */
    private void clearScreen() {
        if(surfaceView==null){
            return;
        }
        // 黑屏
        Canvas canvas = surfaceView.getHolder().lockCanvas(null);
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceView.getHolder().unlockCanvasAndPost(canvas);
        }
        // The surface is hidden after clearing; setLayout makes it visible again.
        surfaceView.setVisibility(View.GONE);
        videoConView.getLockScreen().setVisibility(View.GONE);
        videoConView.getLockView().setVisibility(View.GONE);
        mIsScreenLock = false;
        videoConView.setIsLock(mIsScreenLock);
    }

    /**
     * Loads first, then asks to hide the WiFi tip.
     */
    public void onWifiTipSet() {
        zxyVideoPlayer.load();
        wifiTipDisplay(false);
    }

    public void wifiTipDisplay(boolean display) {
        wifiTipView.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * After completion, replay first requests the token URL: host, a "/" added only if missing,
     * the token path, then "?attachmentId=" plus the id. The source reloads once that returns.
     * Without an id, without a network, or with an empty token string, it reloads at once. Before
     * completion it toggles between the two player states.
     */
    public void onPlayBtn(){
        if(isComplete){
            String m3u8Url = videoInitBean.getHostUrl();
            m3u8Url = !videoInitBean.getHostUrl().endsWith("/") ? m3u8Url.concat("/") : m3u8Url;
            String m3u8Token = m3u8Url + videoInitBean.getOptions().getM3u8tokenUrl();
            String videoAttacheId = videoInitBean.getOptions().getAttachmentId();
            if(TextUtils.isEmpty(videoInitBean.getOptions().getM3u8tokenUrl())||TextUtils.isEmpty(videoAttacheId)||!NetUtils.isConnected(mContext)){
                zxyVideoPlayer.load();
            }else{
                // The callbacks run off the UI thread, so the reload is sent to it; a failed request
                // reloads too, as without a network.
                HttpUtils.getInsatance(mContext).getRequest(m3u8Token.concat("?attachmentId=").concat(videoAttacheId), new HttpUtils.HttpCallback() {
                    @Override
                    public void sucCallback(Response response) throws IOException {
                        // The body is closed unread; only a successful response matters before
                        // reloading.
                        response.body().close();
                        ((Activity)mContext).runOnUiThread(()-> zxyVideoPlayer.load());
                    }
                    @Override
                    public void failedCallback(String message) {
                        ((Activity)mContext).runOnUiThread(()-> zxyVideoPlayer.load());
                    }
                });
            }
        }else{
            // Playing goes to state 1. Otherwise autoplay is switched on before state 2, so the
            // load path starts playing.
            if (zxyVideoPlayer.isPlaying()) {
                zxyVideoPlayer.stateMachine(1);
            } else {
                zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
                zxyVideoPlayer.stateMachine(2);
            }
        }
    }

    /**
     * Same completion and token flow as onPlayBtn, with the play/pause branch written in the
     * opposite order.
     */
    public void onBigPlayBtn(){
        if(isComplete){
            String m3u8Url = videoInitBean.getHostUrl();
            m3u8Url = !videoInitBean.getHostUrl().endsWith("/") ? m3u8Url.concat("/") : m3u8Url;
            String m3u8Token = m3u8Url + videoInitBean.getOptions().getM3u8tokenUrl();
            String videoAttacheId = videoInitBean.getOptions().getAttachmentId();
            if(TextUtils.isEmpty(videoInitBean.getOptions().getM3u8tokenUrl())||TextUtils.isEmpty(videoAttacheId)||!NetUtils.isConnected(mContext)){
                zxyVideoPlayer.load();
            }else{
                HttpUtils.getInsatance(mContext).getRequest(m3u8Token.concat("?attachmentId=").concat(videoAttacheId), new HttpUtils.HttpCallback() {
                    @Override
                    public void sucCallback(Response response) throws IOException {
                        response.body().close();
                        ((Activity)mContext).runOnUiThread(()-> zxyVideoPlayer.load());
                    }
                    @Override
                    public void failedCallback(String message) {
                        ((Activity)mContext).runOnUiThread(()-> zxyVideoPlayer.load());
                    }
                });
            }
        }else{
            if (!zxyVideoPlayer.isPlaying()) {
                zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
                zxyVideoPlayer.stateMachine(2);
            } else {
                zxyVideoPlayer.stateMachine(1);
            }
        }
    }

    public void onFullBtn(){
        zxyVideoPlayer.fullScreen();
    }

    public void setFullscreenSubtitle(boolean fullscreenSubtitle) {
        if (mSubtitleView == null) {
            return;
        }
        mSubtitleView.setFullscreenSubtitle(fullscreenSubtitle);
    }

    /**
     * Switches between full volume (1,1) and silence (0,0) and changes the icon to match. The flag
     * flips last, so it describes the new state.
     */
    public void onVolumeBtn(){
        if(noVolume){
            zxyVideoPlayer.setVolume(1,1);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume);
            videoConView.setVolumeImageBitmap(bitmap);
        }else{
            zxyVideoPlayer.setVolume(0,0);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_volume);
            videoConView.setVolumeImageBitmap(bitmap);
        }
        noVolume = !noVolume;
    }

    /**
     * Converts the 0–100 progress to a position, for example 25 of a 200000 duration gives 50000.
     * After completion it stores this as lastPos and reloads; otherwise it seeks and moves to
     * state 2.
     */
    public void onSeekTo(){
        if(isComplete){
            setLastPos((long) ((videoConView.getProgress()/100f)* zxyVideoPlayer.getDuration()));
            zxyVideoPlayer.load();
        }else{
            zxyVideoPlayer.seekTo((long) ((videoConView.getProgress()/100f)* zxyVideoPlayer.getDuration()));
            zxyVideoPlayer.stateMachine(2);
        }
    }

    /**
     * Same as above, but with an absolute position instead of a percentage.
     */
    public void onSeekTo(long position){
        if(isComplete){
            setLastPos(position);
            zxyVideoPlayer.load();
        }else{
            zxyVideoPlayer.seekTo(position);
            zxyVideoPlayer.stateMachine(2);
        }
    }


    public void onRatioBtn() {
        ratioView.setVisibility(VISIBLE);
    }

    /**
     * The first tap clears the first-use flag in the bean and in the player for this user id, then
     * shows the popup. Later taps open the speed choice panel.
     */
    public void onSpeedBtn() {

        if(videoInitBean.isFirstUse()){
            videoInitBean.setFirstUse(false);
            zxyVideoPlayer.setFistUse(false,videoInitBean.getOptions().getUserid());
            speedPopwindow = new SpeedPopwindow(mContext,((Activity)mContext).getWindow().getDecorView());
        }else{
            speedChoiceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Every event closes the ratio and speed panels and any open danmaku popup. Only ACTION_UP
     * toggles the controls, and only ACTION_DOWN notifies the player.
     */
    public void onTouchJudge(View v,MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP){
            optionBtn(v);
        }
        if (ratioView != null) {
            ratioView.setVisibility(GONE);
        }
        if(speedChoiceView!=null){
            speedChoiceView.setVisibility(GONE);
        }
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            zxyVideoPlayer.videoTipCb(1);
        }
        if(mAiDanmuOnClickView!=null && mAiDanmuOnClickView.isShowing()){
            mAiDanmuOnClickView.dismiss();
        }
    }

    @Override
    public void rightVerticalScroll(boolean up) {
        zxyVideoPlayer.adjustVolume(up,gestureDialogManager);
    }

    @Override
    public void leftVerticalScroll(boolean up) {
        zxyVideoPlayer.adjustBright(up, gestureDialogManager);
    }

    /**
     * Marks that a drag happened so dragEnd can resume playback when the gesture ends.
     */
    @Override
    public void horizontalScroll(boolean forward) {
        dragFlag = true;
        zxyVideoPlayer.adjustProgress(forward);
    }

    @Override
    public void horizontalScrolled(boolean forward) {
        zxyVideoPlayer.useadjustProgress(forward);
    }

    @Override
    public void horizontalScrollQuit() {
        setStateViewText(mContext.getResources().getString(R.string.gensture_progress_quit));
    }

    /**
     * Long-press speed changes are allowed only when the bean says a speed button is needed.
     */
    @Override
    public void rightLongPress() {
        if(videoInitBean.isNeedSpeedBtn()){
            zxyVideoPlayer.adjustSpeed(true);
        }
    }

    @Override
    public void leftLongPress() {
        if(videoInitBean.isNeedSpeedBtn()){
            zxyVideoPlayer.adjustSpeed(false);
        }    }

    @Override
    public void zoomScreen(boolean in) {
        zxyVideoPlayer.zoomScreen(in);
    }

    @Override
    public void doubleTip() {
        zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
        zxyVideoPlayer.doubleTip();
    }

    @Override
    public void gestureStart() {
        zxyVideoPlayer.initGesture();
    }

    /**
     * Clears every temporary gesture overlay and dialog, and stops any long-press speed change,
     * before dragEnd decides whether to resume.
     */
    @Override
    public void gestureEnd() {
        if(stateChangeView!=null){
            stateChangeView.remove();
            stateChangeView = null;
        }
        gestureDialogManager.dismissBrightnessDialog();
        gestureDialogManager.dismissVolumeDialog();
        zxyVideoPlayer.clearSpeedBusiness();
        dragEnd();
    }

    /**
     * Resumes (state 2) only after a progress drag on an unfinished video that is not already
     * playing. The flag is cleared in every case.
     */
    private void dragEnd() {
        if(dragFlag&&!isComplete){
            if(!zxyVideoPlayer.isPlaying()){
                zxyVideoPlayer.stateMachine(2);
            }
        }
        dragFlag = false;
    }

    /**
     * Creates the state overlay on first use; gestureEnd removes it and sets it to null, so each
     * gesture gets a fresh one.
     */
    public void setStateViewText(String text) {
        if(stateChangeView==null){
            stateChangeView = new StateChangeView(mContext,this);
        }
        stateChangeView.setText(text);
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void buffering(boolean buffer) {
        videoConView.getLoadingBar().setVisibility(buffer ? VISIBLE : GONE);
    }

    public void onCompleteViewDisplay(){
        videoConView.onCompleteViewDisplay();
    }

    public void updateCompletedProgress(long totalLength,String playFlow){
        videoConView.updateCompletedProgress(totalLength,playFlow);
    }

    /**
     * Flips the lock and shows either the controls or the lock overlay. In portrait the lock
     * button itself is hidden.
     */
    public void onLockScreen() {
        mIsScreenLock = !mIsScreenLock;
        videoConView.getLockScreen().setImageResource(mIsScreenLock ? R.drawable.alivc_lock : R.drawable.alivc_unlock);
        if(configorientation==Configuration.ORIENTATION_PORTRAIT){
            videoConView.getLockScreen().setVisibility(GONE);
        }
        videoConView.getControllerWrapper().setVisibility(mIsScreenLock ? GONE : VISIBLE);
        videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(mIsScreenLock ? GONE : VISIBLE);
        findViewById(R.id.video_title).setVisibility(mIsScreenLock ? GONE : VISIBLE);
        videoConView.getLockView().setVisibility(mIsScreenLock ? VISIBLE : GONE);
        videoConView.setIsLock(mIsScreenLock);
        videoConView.getControllerWrapper().findViewById(R.id.big_play_btn).setVisibility(mIsScreenLock ? GONE : VISIBLE);
        videoTitleView.showOrHide(!mIsScreenLock,configorientation);
        videoConView.getControllerWrapper().findViewById(R.id.progress_container).setVisibility(mIsScreenLock ? View.GONE : View.VISIBLE);
    }

    /**
     * On resume in landscape, while an interactive quiz is showing, the status-bar height is
     * adjusted again. The danmaku view pauses only when prepared, and resumes only when prepared
     * and paused.
     */
    public void isActivityPause(boolean isPause){
        if (isPause==false&&Constants.sIsInteractiveQuizzesShowing ==true&&configorientation== Configuration.ORIENTATION_LANDSCAPE){
            ResizeContentViewListener.getInstance((Activity) mContext).statusHeightAdjust(true);
        }
        if(isPause){
            if(aiDanmuView!=null&&aiDanmuView.isPrepared()){
                aiDanmuView.pause();
            }
        }else{
            if(aiDanmuView!=null&&aiDanmuView.isPrepared()&&aiDanmuView.isPaused()){
                aiDanmuView.resume();
            }
        }
    }

    public void onQuestion(HashMap<String ,Object> questionData){
        zxyVideoPlayer.sendToJS(71,questionData);
    }

    /**
     * Feeder that takes one queued comment per run and posts itself again 1000 ms later. It stops
     * by itself once the queue is empty.
     */
    public Runnable addDanmuRunnable = new Runnable() {
        public void run() {
            if(mAiDanmuBeansList.size()<=0){
                return;
            }

            // Takes the head, so comments appear in the order they were queued.
            AiDanmuBean aiDanmuBean = mAiDanmuBeansList.remove(0);
            addDanmu(aiDanmuBean);
            postDelayed(addDanmuRunnable,1000);

            // Prepares the view again if it is not prepared, for example after a release.
            if(aiDanmuView!=null&&!aiDanmuView.isPrepared()){
                aiDanmuView.prepare(mParser,mDanmuContext);
                aiDanmuView.showFPS(false);
                aiDanmuView.enableDanmakuDrawingCache(true);
            }
        }
    };

    /**
     * New items are appended. The feeder is removed before it is posted, so only one chain of runs
     * exists however often data arrives.
     */
    public void addDanmuData(ArrayList<AiDanmuBean> list){
        mAiDanmuBeansList.addAll(list);
        removeCallbacks(addDanmuRunnable);
        post(addDanmuRunnable);
    }

    /**
     * Hiding stops the feeder, so queued comments wait. Showing restarts it with the same
     * remove-then-post step, so there is still only one chain.
     */
    public void onDanmuBtnClick(boolean isClick){
        if(!isClick){
            removeCallbacks(addDanmuRunnable);
            aiDanmuView.hide();
        }else{
            aiDanmuView.show();
            removeCallbacks(addDanmuRunnable);
            post(addDanmuRunnable);
        }
    }
}
