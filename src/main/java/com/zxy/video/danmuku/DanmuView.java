/*
 * Drives an overlay view inflated from video_danmu_layout that holds a scrolling danmaku view, a
 * marquee text and a name label. display picks one of four modes, while displayMarOrNot and
 * displayDanmuOrNot toggle each part on its own. In danmaku mode, danmurunnable adds one item
 * carrying the current content and reposts itself after that item's duration. A single text
 * therefore repeats until some path removes the callback. The danmaku view's height is kept at a
 * third of the root view's height, both at setup and on rotation.
 */
package com.zxy.video.danmuku;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.video.danmuku.danmaku.model.IDisplayer;
import com.zxy.video.danmuku.danmaku.model.android.DanmakuContext;
import com.zxy.video.danmuku.impl.DanmuCallBack;
import com.zxy.video.danmuku.impl.DanmuClickImpl;
import com.zxy.video.danmuku.impl.SingleDanmuParser;
import com.zxy.video.danmuku.ui.widget.DanmakuView;
import com.zxy.videolib.R;

import java.util.HashMap;

public class DanmuView {

    private final Context context;
    private final View inflate;
    private DanmakuView videoDanmuview;
    private TextView videoMarqueeTv;
    private TextView videoMaskName;
    private RelativeLayout marqueeWrapper;
    private SingleDanmuParser mParser;
    private DanmakuContext mDanmakuContext;
    private Context mActivityContext;
    /**
     * Mode codes for display and curtype; pause and resume act only when curtype is DANMU.
     */
    public static final int MAR = 0;
    public static final int DANMU = 1;
    public static final int NONE = 2;
    public static final int ALL = 3;
    private final ViewGroup mRootView;
    /**
     * Text that danmurunnable uses for each new item. display and displayDanmuOrNot replace it, so
     * a running loop picks up the new text on its next tick.
     */
    private String content;
    private int curtype;

    public View getInflate() {
        return inflate;
    }

    public DanmuView(ViewGroup rootView, Context context) {
        mActivityContext = context;
        // Inflated with no parent, and release later removes it from mRootView.
        inflate = LayoutInflater.from(context).inflate(R.layout.video_danmu_layout, null);
        mRootView = rootView;
        this.context = context;
        initView(context);
    }

    /**
     * 视频停止或初始化前进行关闭跑马灯和弹幕的清理
     */
    public void stop() {
        // curtype is left unchanged, so a later resume in DANMU mode restarts the danmaku view.
        videoDanmuview.pause();
        videoDanmuview.hide();
        videoDanmuview.removeCallbacks(danmurunnable);
        marqueeWrapper.setVisibility(View.GONE);
    }

    /**
     * 视频释放时调用销毁弹幕控件
     */
    public void release() {
        videoDanmuview.removeCallbacks(danmurunnable);
        videoDanmuview.release();
        mRootView.removeView(inflate);
    }

    /**
     * 暂停弹幕
     */
    public void pause() {
        // In ALL mode (3) the danmaku keeps running through pause, because only DANMU is checked.
        if (curtype == DanmuView.DANMU) {
            videoDanmuview.pause();
        }
    }

    /**
     * 唤起弹幕
     */
    public void resume() {
        if (curtype == DanmuView.DANMU) {
            videoDanmuview.resume();
        }
    }

    /**
     * 初始化跑马灯数据||同时处理弹幕和跑马灯
     * 0 跑马灯
     * 1 弹幕
     * 2 无
     * 3 全部
     */
    public void display(String content, String name, float alpha, int type) {
        this.content = content;
        this.curtype = type;
        if (type == MAR) {
            marqueeWrapper.setVisibility(View.VISIBLE);
            videoDanmuview.hide();
            videoMarqueeTv.setText(content);
            videoMaskName.setText(name);
            // alpha is on a 0 to 100 scale, so 50 gives 0.5 opacity.
            videoMarqueeTv.setAlpha(alpha / 100);
            videoMaskName.setAlpha(alpha / 100);
            // Cancels any pending item so that marquee mode adds no more danmaku.
            videoDanmuview.removeCallbacks(danmurunnable);
        } else if (type == DANMU) {
            marqueeWrapper.setVisibility(View.INVISIBLE);
            videoDanmuview.resume();
            videoDanmuview.show();
            videoDanmuview.removeCallbacks(danmurunnable);
            // Removing the callback first keeps a single pending chain; the first item appears
            // after per, 6000 ms.
            videoDanmuview.postDelayed(danmurunnable, per);
            //初始化数据时关闭水印和弹幕的显示
        } else if (type == NONE) {
            // Only NONE hides the whole overlay and only ALL shows it again. After NONE, modes MAR
            // and DANMU stay invisible until ALL is displayed.
            inflate.setVisibility(View.GONE);
            videoDanmuview.hide();
            marqueeWrapper.setVisibility(View.INVISIBLE);
        } else if (type == ALL) {
            inflate.setVisibility(View.VISIBLE);
            marqueeWrapper.setVisibility(View.VISIBLE);
            videoDanmuview.resume();
            videoDanmuview.show();
            videoDanmuview.removeCallbacks(danmurunnable);
            videoDanmuview.postDelayed(danmurunnable, per);
        }
    }

    /**
     * 对跑马灯设置
     */
    public void displayMarOrNot(String content, String name, float alpha, boolean isShow) {
        // Empty or null content hides the marquee even when isShow is true.
        if (!isShow || TextUtils.isEmpty(content)) {
            marqueeWrapper.setVisibility(View.INVISIBLE);
        } else {
            videoMarqueeTv.setText(content);
            videoMaskName.setText(name);
            videoMarqueeTv.setAlpha(alpha / 100);
            videoMaskName.setAlpha(alpha / 100);
            marqueeWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 对弹幕设置
     */
    public void displayDanmuOrNot(String content, String name, float alpha, boolean isShow) {
        this.content = content;
        if (isShow) {
            videoDanmuview.removeCallbacks(danmurunnable);
            // Clears items already on screen, so the restart shows only the new content, with the
            // first item after 2000 ms.
            videoDanmuview.clearDanmakusOnScreen();
            videoDanmuview.resume();
            videoDanmuview.show();
            videoDanmuview.postDelayed(danmurunnable, 2000);
        } else {
            videoDanmuview.hide();
            videoMarqueeTv.setText(content);
            videoMaskName.setText(name);
            videoMarqueeTv.setAlpha(alpha / 100);
            videoMaskName.setAlpha(alpha / 100);
            videoDanmuview.removeCallbacks(danmurunnable);
        }
    }

    /**
     * Field initializers run before the constructor body, so per and danmurunnable are already set
     * when initView and display use them.
     */
    private int per = 6000;
    private Runnable danmurunnable = new Runnable() {
        @Override
        public void run() {
            if (videoDanmuview != null) {
                // The delay before the next post equals the duration given for this content, so
                // the next item is added when this one's duration ends.
                int time = mParser.getTrandurationTime(content);
                videoDanmuview.addDanmaku(mParser.addOneDanmu(videoDanmuview,content,time));
                videoDanmuview.postDelayed(danmurunnable, (long) time);
            }
        }
    };

    private void initView(Context context) {
        videoDanmuview = inflate.findViewById(R.id.video_danmuview);
        videoMarqueeTv = inflate.findViewById(R.id.video_marquee_tv);
        videoMaskName = inflate.findViewById(R.id.video_mask_name);
        marqueeWrapper = inflate.findViewById(R.id.marquee_wrapper);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Type 1 may use at most five lines; types 1 and 5 also get overlap prevention below.
        maxLinesPair.put(1, 5); // 类型1的弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingPair = new HashMap<Integer, Boolean>();
        overlappingPair.put(1, true);
        overlappingPair.put(5, true);
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(0.2f).setScaleTextSize(0.6f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingPair).setDanmakuMargin(40);
        mParser = new SingleDanmuParser(context, "", 0);

        videoDanmuview.setCallback(new DanmuCallBack(videoDanmuview));
        videoDanmuview.setOnDanmakuClickListener(new DanmuClickImpl(videoDanmuview));
        // The parser and context must be configured before prepare; the same parser later supplies
        // each item and the displayer on rotation.
        videoDanmuview.prepare(mParser, mDanmakuContext);
        videoDanmuview.enableDanmakuDrawingCache(true);
        reset();
    }

    /***
     * 实现竖屏和横屏下,弹幕高度根据视频高度动态改变
     */
    private void reset() {
        // Posted so it runs after the root has been laid out. A root height of 600 gives 200. A
        // MATCH_PARENT or WRAP_CONTENT height (-1 or -2) divides to 0 and is skipped, leaving the
        // layout height. The cast needs the danmaku view's parent to be a RelativeLayout.
        mRootView.post(() -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoDanmuview.getLayoutParams();
                    int height = mRootView.getLayoutParams().height / 3;
                    if (height > 0) {
                        params.height = height;
                        videoDanmuview.setLayoutParams(params);
                    }
                }
        );
    }

    /**
     * 处理横竖屏切换
     */
    public void onConfigurationChanged() {
        // The displayer is resized to the current screen width and height, then the danmaku height
        // is recomputed from the root.
        IDisplayer iDisplayer = mParser.getDisplayer();
        if (iDisplayer != null) {
            iDisplayer.setSize(PhoneUtils.getScreenWidth(mActivityContext), PhoneUtils.getScreenHeight(mActivityContext));
            mParser.setDisplayer(iDisplayer);
        }
        reset();
    }
}
