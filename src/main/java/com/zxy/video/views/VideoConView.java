/*
 * Builds the player's overlay controls on top of a VideoView and keeps their look in step with
 * playback. init inflates the control, lock-screen and mask layouts and stacks them on root. It
 * looks up their child views and sends clicks and touches back to root's callbacks. After that,
 * the owner calls the state methods (initState, prepareState, preparedState, playState,
 * pauseState, releaseState) and pushes progress, watermark masks, subtitle and danmaku toggles
 * through the setters. Most methods use views that init assigns, so init must run first; only
 * resetProgress, releaseState, setCanSkip and setDefaultVolumebtnBitmap check for unassigned
 * views.
 */
package com.zxy.video.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.squareup.picasso.Picasso;
import com.alritec.commonlib.GlobalConstants;
import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.LanguageUtil;
import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.video.danmuku.ui.widget.DanmakuView;
import com.zxy.video.impl.TouchListenerImpl;
import com.zxy.videolib.R;

public class VideoConView {
    private ImageView startImg, playBtn, fullscreen,ai_danmu_btn;
    private TextView totalText, completeview;
    private TextView speedBtn;
    private TextView ratioBtn;
    private ImageView volumebtn;
    private TouchViews controllerWrapper;
    private LinearLayout topLayout;
    private AppCompatSeekBar seekBar;
    private ImageView thumbView;
    private TextView curText;
    private VideoView root;
    private Context mContext;
    private ImageView maskView;
    private TextView maskTextView, maskBottomText;
    private TextView maskBottomName;
    private DanmakuView aiDanmuView;
    private ProgressBar loadingBar;

    private ImageView big_play_btn;
    private ImageView mLockBtn;
    private ImageView mControlLockBtn;
    private View mLockView;
    /**
     * Set only through setIsLock; pauseState reads it so that pausing does not bring back the
     * controller while the screen is locked.
     */
    private boolean mIsLock;
    private TextView mLogin_notice;
    private CourseCompleteProgressView courseCompleteProgressView;

    private float scale;

    public ImageView getAiDanmuBtn(){
        return ai_danmu_btn;
    }

    public ImageView getThumbView() {
        return thumbView;
    }

    /**
     * Only stores references and reads the display density; no child views exist until init runs.
     */
    public VideoConView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
        scale = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * When isReach is false this reads root's init bean and its options, so that bean must already
     * be set.
     */
    public void setVideoCompleteViewDisplay(boolean isReach){
        if (isReach){
            completeview.setVisibility(View.GONE);
        }else {
            if (root.getVideoInitBean().getOptions().isUseNewRule()){
                completeview.setVisibility(View.GONE);
            } else {
                completeview.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The completion-progress strip is visible only when the init bean's options use the new rule;
     * the bean and its options must be non-null.
     */
    public void setCourseCompleteProgressView() {
        if (root.getVideoInitBean().getOptions().isUseNewRule()) {
            courseCompleteProgressView.setVisibility(View.VISIBLE);
        } else {
            courseCompleteProgressView.setVisibility(View.GONE);
        }
    }
    public ImageView getFullscreen(){
        return this.fullscreen;
    }

    /**
     * Children are added to root in a fixed order (cover image, controls, subtitles, lock view,
     * mask), so each later view draws above the earlier ones and the mask sits on top.
     */
    public void init(TouchListenerImpl touchListener, View subtitleView, AIDanmuOnClickView aiDanmuBtnImg) {
        // Reads the declared layout height rather than a measured one, so root must have layout
        // params with a concrete pixel height before init.
        int maxHeight = root.getLayoutParams().height;
        // One params object is shared by the cover image, the controller and the mask, so all
        // three fill root and centre in it.
        FrameLayout.LayoutParams matchSrceenLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        RelativeLayout.LayoutParams aiDanmuLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        startImg = new ImageView(mContext);
        startImg.setLayoutParams(matchSrceenLayout);

        root.addView(startImg);

        // Inflated with no parent, so the given params replace the layout's own; the cast needs
        // the layout's root element to be a TouchViews.
        controllerWrapper = (TouchViews) LayoutInflater.from(mContext).inflate(R.layout.video_layout_normal,null);
        controllerWrapper.setLayoutParams(matchSrceenLayout);
        controllerWrapper.setListener(touchListener);

        aiDanmuLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The danmaku button is centred horizontally, one fifth of the player height from the top;
        // with maxHeight 600 the top margin is 120 px.
        aiDanmuLayout.setMargins(0, maxHeight / 5, 0, 0);
        aiDanmuBtnImg.setLayoutParams(aiDanmuLayout);
        controllerWrapper.addView(aiDanmuBtnImg);
        root.addView(controllerWrapper);
        root.addView(subtitleView);

        mLockView = LayoutInflater.from(mContext).inflate(R.layout.lock_screen, null);
        root.addView(mLockView);

        RelativeLayout mask = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_mask_layout, null);
        mask.setLayoutParams(matchSrceenLayout);
        root.addView(mask);

        maskView = mask.findViewById(R.id.mask_img);
        maskTextView = mask.findViewById(R.id.mask_text);
        maskBottomText = mask.findViewById(R.id.mask_text_bottom);
        maskBottomName = mask.findViewById(R.id.mask_name_bottom);

        thumbView = controllerWrapper.findViewById(R.id.thumb);
        aiDanmuView = subtitleView.findViewById(R.id.aiDanmu);

        // The cast needs aiDanmu to sit in a RelativeLayout; the danmaku area gets half the player
        // height, for example 300 px of 600.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aiDanmuView.getLayoutParams();
        layoutParams.height = maxHeight / 2;
        aiDanmuView.setLayoutParams(layoutParams);

        curText = controllerWrapper.findViewById(R.id.current);
        totalText = controllerWrapper.findViewById(R.id.total);

        playBtn = controllerWrapper.findViewById(R.id.start);
        fullscreen = controllerWrapper.findViewById(R.id.fullscreen);
        seekBar = controllerWrapper.findViewById(R.id.progress);
        loadingBar = controllerWrapper.findViewById(R.id.loading);
        topLayout = controllerWrapper.findViewById(R.id.layout_top);
        ratioBtn = controllerWrapper.findViewById(R.id.ratio_btn);
        speedBtn = controllerWrapper.findViewById(R.id.speed);
        volumebtn = controllerWrapper.findViewById(R.id.volumebtn);
        big_play_btn = controllerWrapper.findViewById(R.id.big_play_btn);
        completeview = controllerWrapper.findViewById(R.id.completeview);
        courseCompleteProgressView=controllerWrapper.findViewById(R.id.course_complete_view);


        mControlLockBtn = controllerWrapper.findViewById(R.id.control_lock_btn);

        mLockBtn = mLockView.findViewById(R.id.lock_btn);

        // Runs during init, so root's init bean and its options must be set before init is called.
        setCourseCompleteProgressView();

        playBtn.setOnClickListener((View v) -> {
            root.onPlayBtn();
        });

        big_play_btn.setOnClickListener((View v) -> {
            root.onBigPlayBtn();
        });

        fullscreen.setOnClickListener((View v) -> {
            root.onFullBtn();
        });

        volumebtn.setOnClickListener((View v) -> { root.onVolumeBtn(); });

        ratioBtn.setOnClickListener(v -> root.onRatioBtn());

        mControlLockBtn.setOnClickListener((View view) -> {
            root.onLockScreen();
        });

        mLockBtn.setOnClickListener((View view) -> {
            root.onLockScreen();
        });

        // Each touch on the lock overlay flips the unlock button between shown and gone; returning
        // false leaves the event unconsumed.
        mLockView.setOnTouchListener((View v, MotionEvent event) -> {
            if (mLockBtn.getVisibility() == View.VISIBLE) {
                mLockBtn.setVisibility(View.GONE);
            } else {
                mLockBtn.setVisibility(View.VISIBLE);
            }
            return false;
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released and only while canSeek is true;
                // dragging itself triggers nothing.
                if (canSeek){
                    root.onSeekTo();
                }
            }
        });

        // Every touch on the controls is passed to root.onTouchJudge; returning false keeps the
        // touch from being consumed here.
        controllerWrapper.setOnTouchListener((View v, MotionEvent event) -> {
            root.onTouchJudge(v, event);
            return false;
        });

        // The fast-click handler is empty, so only the single-click path reaches root.onSpeedBtn.
        speedBtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                root.onSpeedBtn();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        completeview.setOnClickListener(view -> {
            root.onCompleteViewDisplay();
        });

        subtitle = controllerWrapper.findViewById(R.id.subtitleCn);
        subtitleEn = controllerWrapper.findViewById(R.id.subtitleEn);
        ai_danmu_btn = controllerWrapper.findViewById(R.id.danmuEN);
        subtitle.setOnClickListener((View v) -> {
            setSubtitleShow(!isOpenSubtitle);
        });
        subtitleEn.setOnClickListener((View v) -> {
            // The English icon forwards to the Chinese one, so both toggle the same isOpenSubtitle
            // flag through setSubtitleShow.
            subtitle.callOnClick();
        });
        ai_danmu_btn.setOnClickListener((View v) -> {
            setDanmuBtnShow(!isOpenDanmu);
        });
    }

    /**
     * These flags hold the last state passed to setSubtitleShow and setDanmuBtnShow, and the click
     * handlers flip them.
     */
    private ImageView subtitle,subtitleEn;
    private boolean isOpenSubtitle = false;
    private boolean isOpenDanmu = false;
    public void setDanmuBtnShow(boolean open){
        String language = LanguageUtil.getSystemLanguage();
        // A saved app language overrides the system language, which serves only as the default.
        language = mContext.getSharedPreferences("student_app_language", Context.MODE_PRIVATE).getString("student_app_language", language);
        // zh_cn and zh count as Chinese here, as for the subtitle icons; null or any other value
        // picks the English resources.
        boolean isCnLanguage = language != null && (language.equals("zh_cn") || language.equals("zh"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ai_danmu_btn.getLayoutParams();
        // Places the danmaku button just before whichever subtitle icon matches the language.
        params.addRule(RelativeLayout.START_OF, isCnLanguage ? R.id.subtitleCn:R.id.subtitleEn);
        ai_danmu_btn.setLayoutParams(params);
        if (!open){
            ai_danmu_btn.setImageResource(isCnLanguage ? R.drawable.danmu_close_cn:R.drawable.icon_subtitle_off_en);
        }else{
            ai_danmu_btn.setImageResource(isCnLanguage ? R.drawable.danmu_open_cn:R.drawable.danmu_open_en);
        }
        // root is told the new state before isOpenDanmu is updated.
        root.onDanmuBtnClick(open);
        isOpenDanmu = open;
    }

    public DanmakuView getAiDanmuView() {
        return aiDanmuView;
    }

    /**
     * The language check here takes zh as well as zh_cn: any other non-null value shows the English
     * icon, and zh, zh_cn or null shows the Chinese one.
     */
    public void setSubtitleShow(boolean open){
        String lan = LanguageUtil.getSystemLanguage();
        lan = mContext.getSharedPreferences("student_app_language", Context.MODE_PRIVATE).getString("student_app_language", lan);
        if (lan != null && !lan.equals("zh") && !lan.equals("zh_cn")) {
            subtitleEn.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.INVISIBLE);
        } else {
            subtitleEn.setVisibility(View.INVISIBLE);
            subtitle.setVisibility(View.VISIBLE);
        }
        // Both icons get the on or off image, so switching language later still shows the right
        // state.
        if (!open){
            root.hideSubtitle();
            subtitle.setImageResource(R.drawable.icon_subtitle_off_cn);
            subtitleEn.setImageResource(R.drawable.icon_subtitle_off_en);
        }else{
            root.showSubtitle();
            subtitle.setImageResource(R.drawable.icon_subtitle_on_cn);
            subtitleEn.setImageResource(R.drawable.icon_subtitle_on_en);
        }
        isOpenSubtitle = open;
    }
    public TextView getSpeedBtn() {
        return speedBtn;
    }

    public void setSpeedText(String text){
        speedBtn.setText(text);
    }

    public TextView getRatioBtn() {
        return ratioBtn;
    }

    /**
     * Turns milliseconds into a clock string with no hour part when hours are 0. For 3725000 ms:
     * 3725 s gives hh 1 and a remainder of 125, which gives minute 2 and second 5, so the result
     * is 01:02:05. For 65000 ms the result is 01:05, and 36000000 ms gives 10:00:00.
     */
    private String timerTranser(float time) {
        int secs = (int) (time / 1000);
        int hh = secs / 3600;
        secs = secs % 3600;
        int minute = secs / 60;
        int second = secs % 60;
        StringBuilder sb = new StringBuilder();
        if (hh < 10) {
            if (hh > 0) {
                sb.append("0" + hh + ":");
            }
        } else {
            sb.append(hh + ":");
        }
        if (minute >= 10) {
            sb.append(minute + ":");
        } else {
            sb.append("0" + minute + ":");
        }
        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0" + second);
        }
        return sb.toString();
    }

    private float lastProgress = 0.0f;
    
    /**
     * progress and time are in milliseconds, and the seek bar takes a whole percent. For 30000 of
     * 120000 the bar shows 25. When isReach is true the bar is forced to 100 and the current time
     * shows the total.
     */
    public void setProgress(float progress, float time, boolean isReach) {
        // If time is 0, the float division gives NaN, which casts to 0, or Infinity, which casts
        // to Integer.MAX_VALUE.
        int percent = (int) ((progress / time) * 100);
        if(isReach){
            percent = 100;
            progress = time;
        }
        seekBar.setProgress(percent);
        // With lastProgress at its initial 0, a progress of 0 leaves the previous current-time
        // text in place.
        if (progress > lastProgress) {
            curText.setText(timerTranser(progress));
        }
        totalText.setText(timerTranser(time));
    }

    /**
     * Null checks let this run before init without failing.
     */
    @SuppressLint("SetTextI18n")
    public void resetProgress() {
        if (curText != null){
            curText.setText("00:00");
        }
        if (seekBar != null){
            seekBar.setProgress(0);
        }
        if (totalText != null){
            totalText.setText("00:00");
        }

    }

    /**
     * Posted to root's message queue so it runs on the UI thread after pending work. Any exception
     * inside is caught and ignored.
     */
    public void initState() {
        root.post(()->{
            try{
                thumbView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                big_play_btn.setVisibility(View.INVISIBLE);
            }catch (Exception e){

            }
        });
    }

    /**
     * Only swaps the big button's icon to pause; it changes no visibility.
     */
    public void playState() {
        big_play_btn.setImageResource(R.drawable.big_pause_btn);
    }

    /**
     * In picture-in-picture mode only the thumbnail is hidden; the loading bar and controls keep
     * their current state.
     */
    public void preparedState() {
        thumbView.setVisibility(View.INVISIBLE);

        if(GlobalConstants.isInPictureInPictureMode){
            return;
        }

        loadingBar.setVisibility(View.INVISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Same view changes as initState, except the big play button, run at once on the calling
     * thread.
     */
    public void prepareState() {
        thumbView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.INVISIBLE);
    }

    public void setIsLock(boolean isLock) {
        mIsLock = isLock;
    }

    /**
     * The icon changes even in picture-in-picture mode. The big button and the controller are
     * shown only outside it, and the controller only when the screen is not locked.
     */
    public void pauseState() {
        big_play_btn.setImageResource(R.drawable.big_start_btn);

        if(GlobalConstants.isInPictureInPictureMode){
            return;
        }
        big_play_btn.setVisibility(View.VISIBLE);
        if(!mIsLock){
            controllerWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null thumbView means init has not run, so nothing is reset. Otherwise speed and ratio
     * labels return to their defaults, the cover shows again and all mask views are hidden.
     */
    public void releaseState() {
        if (thumbView == null) {
            return;
        }
        setSpeedText("1.0x");
        ratioBtn.setText(mContext.getText(R.string.ratio_init));
        thumbView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.INVISIBLE);
        maskTextView.setVisibility(View.INVISIBLE);
        maskBottomName.setVisibility(View.INVISIBLE);
        maskBottomText.setVisibility(View.INVISIBLE);
    }

    public void setDefaultVolumebtnBitmap(){
        if (volumebtn != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(root.getResources(), R.drawable.volume);
            volumebtn.setImageBitmap(bitmap);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void setMaskBitmap(Bitmap bitmap, float alpha){
        if(null != bitmap){
            maskView.setVisibility(View.VISIBLE);

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            // The longer side of the bitmap is drawn at 70 dp and the other side keeps the aspect
            // ratio. A 200 by 100 bitmap becomes 70 by 35 dp, and a 100 by 200 bitmap becomes 35
            // by 70 dp.
            float maxSize = 70;

            if(width > height){
                RelativeLayout.LayoutParams mMaskLp = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
                mMaskLp.width = DisplayUtils.dip2px(mContext,maxSize);

                float realHeight = (height/width) * maxSize;
                mMaskLp.height = DisplayUtils.dip2px(mContext,realHeight);
                maskView.setLayoutParams(mMaskLp);
            }else{
                RelativeLayout.LayoutParams mMaskLp = (RelativeLayout.LayoutParams) maskView.getLayoutParams();

                float realWidth = (width/height) * maxSize;
                mMaskLp.width = DisplayUtils.dip2px(mContext,realWidth);
                mMaskLp.height = DisplayUtils.dip2px(mContext,maxSize);

                maskView.setLayoutParams(mMaskLp);
            }

            maskView.setImageBitmap(bitmap);
            // alpha is a percentage, so 50 gives 0.5 opacity.
            maskView.setAlpha(alpha / 100);
        }else{
            maskView.setVisibility(View.INVISIBLE);
        }
        // The image mask and the text mask exclude each other; setMaskText likewise hides the
        // image.
        maskTextView.setVisibility(View.INVISIBLE);
    }
    public void onCompleteViewDisplay(){

    }

    public void startImgState(int visibility,String startUrl){
        if(visibility == View.VISIBLE){
            // Only a string that starts with http after trimming is loaded through Picasso, with
            // the no-data image as placeholder and error image. Anything else shows the no-data
            // image directly.
            if(!TextUtils.isEmpty(startUrl) && startUrl.trim().startsWith("http")){
                Picasso.with(mContext)
                        .load(startUrl)
                        .placeholder(R.drawable.video_view_no_data)
                        .error(R.drawable.video_view_no_data)
                        .into(startImg);
            }else{
                startImg.setImageResource(R.drawable.video_view_no_data);
            }
        }
        // The visibility is applied whether or not an image was loaded; hiding leaves the current
        // image in place.
        startImg.setVisibility(visibility);
        maskTextView.getVisibility();
    }

    @SuppressLint("StringFormatInvalid")
    public void setMaskText(String maskString, float alpha){
        if(!TextUtils.isEmpty(maskString)){
            maskTextView.setVisibility(View.VISIBLE);
            maskTextView.setText(maskString);
            maskTextView.setAlpha(alpha / 100);
        }else{
            maskTextView.setVisibility(View.INVISIBLE);
        }
        maskView.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("StringFormatInvalid")
    public void setBottomMaskText(String maskString, String maskName,float alpha){
        if(!TextUtils.isEmpty(maskString)){
            maskBottomName.setVisibility(View.VISIBLE);
            maskBottomText.setVisibility(View.VISIBLE);
            maskBottomText.setText(maskString);
            maskBottomName.setText(maskName);
            maskBottomText.setAlpha(alpha / 100);
            maskBottomName.setAlpha(alpha / 100);
        }else{
            maskBottomName.setVisibility(View.INVISIBLE);
            maskBottomText.setVisibility(View.INVISIBLE);
        }
    }

    public RelativeLayout getControllerWrapper() {
        return controllerWrapper;
    }

    public View getLockView() {
        return mLockView;
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    public ImageView getLockScreen()
    {
        return mControlLockBtn;
    }

    public void setVolumeImageBitmap(Bitmap runImageBitmap) {
        volumebtn.setImageBitmap(runImageBitmap);
    }

    /**
     * Returns the bar's whole percent as a float, not a time.
     */
    public float getProgress() {
        return seekBar.getProgress();
    }

    public ImageView getSubtitle() {
        return subtitle;
    }

    public ImageView getSubtitleEn() {
        return subtitleEn;
    }

    /**
     * Also checked in onStopTrackingTouch, so a drag that began before seeking was disabled still
     * cannot seek.
     */
    private boolean canSeek = true;

    /**
     * Null checks let this run before init; the flag is stored either way, and the controller is
     * told too so its touch handling follows the same rule.
     */
    public void setCanSkip(boolean canSeek) {
        this.canSeek = canSeek;
        if (seekBar != null) {
            seekBar.setClickable(canSeek);
            seekBar.setEnabled(canSeek);
            seekBar.setFocusable(canSeek);
        }
        if (controllerWrapper != null) {
            controllerWrapper.setCanSeek(canSeek);
        }
    }

    /**
     * Passes the total length and the duration id string straight to the progress strip; init
     * must have run.
     */
    public void updateCompletedProgress(long totalLength, String DurationIds) {
        courseCompleteProgressView.setTotalLength(totalLength);
        courseCompleteProgressView.parseData(DurationIds);
    }
}
