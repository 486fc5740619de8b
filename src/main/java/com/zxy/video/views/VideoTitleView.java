/*
 * Builds the player's title bar and decides which of its buttons show. init inflates the title
 * layout, sends single clicks on back, audio switch and completion view to root, and adds the bar
 * to root. videoTitleViewChange and showOrHide then set visibility from root's init bean: the
 * course route flag, the audio flag and the subtitle path. Both use views assigned in init, so
 * init must run first.
 */
package com.zxy.video.views;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.videolib.R;

public class VideoTitleView {

    private VideoView root;
    private Context mContext;
    private float scale;
    private RelativeLayout mVideo_title_container;
    private TextView videoCompleteView;

    public VideoTitleView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
        scale = mContext.getResources().getDisplayMetrics().density;
    }

    private ImageView videoback;
    private ImageView videochangeaudio;

    /**
     * Inflated with no parent and added to root last, so the bar draws above any children root
     * already holds.
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_title_layout, null);
        videochangeaudio = view.findViewById(R.id.video_change_audio);
        videoCompleteView = view.findViewById(R.id.video_complete_view);
        videoback = view.findViewById(R.id.video_back);
        mVideo_title_container = view.findViewById(R.id.video_title_container);
        // Fast clicks get empty handlers, so only the single-click path reaches root.
        videoback.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                root.onTitleBack();
            }
            @Override
            protected void onFastClick(View view) {
            }
        });
        videochangeaudio.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                root.onTitleAudioChange();
            }
            @Override
            protected void onFastClick(View view) {
            }
        });
        videoCompleteView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                root.onCompleteViewDisplay();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
        root.addView(view);
    }

    /**
     * 根据课程路由判断是否显示返回按钮
     */
    public void videoTitleViewChange(boolean portrait) {
        // Returns with visibility unchanged when root has no init bean yet.
        VideoInitBean videoInitBean = root.getVideoInitBean();
        if (videoInitBean == null) {
            return;
        }
        // Both buttons are hidden first, then shown again by the rules below.
        videoback.setVisibility(View.GONE);
        videochangeaudio.setVisibility(View.GONE);
        if (videoInitBean.isCourseRouteFlag()) {
            videoback.setVisibility(View.VISIBLE);
            videochangeaudio.setVisibility(View.GONE);
            if (videoInitBean.isContainAudio() && portrait) {
                videochangeaudio.setVisibility(View.VISIBLE);
            }
        }

        // The final state depends on portrait. If portrait is false, back shows and the audio switch
        // hides, whatever the route. If portrait is true and the route flag is false, both hide. If
        // portrait is true and the route flag is true, back shows and the audio switch shows when the
        // bean contains audio or the options carry a non-empty subtitle path.
        if (portrait) {
            if (videoInitBean.isCourseRouteFlag()) {
                videoback.setVisibility(View.VISIBLE);
                if (videoInitBean.isContainAudio()) {
                    videochangeaudio.setVisibility(View.VISIBLE);
                } else {
                    videochangeaudio.setVisibility(View.GONE);
                }
                if (videoInitBean.getOptions() != null) {
                    if (!TextUtils.isEmpty(videoInitBean.getOptions().getSubtitlePath())) {
                        if (portrait) {
                            videochangeaudio.setVisibility(View.VISIBLE);
                        }

                    }
                }

            } else {
                videoback.setVisibility(View.GONE);
                videochangeaudio.setVisibility(View.GONE);
            }
        } else {
            videoback.setVisibility(View.VISIBLE);
            videochangeaudio.setVisibility(View.GONE);
        }
    }

    public void setVideoCompleteViewDisplay(boolean isReach) {
    }


    /**
     * Shows or hides the title bar and back button depending on the course route flag.
     */
    public void showOrHide(boolean show, int orientation) {
        // Unlike videoTitleViewChange, this reads the init bean without a null check.
        boolean isCourseRouteFlag = root.getVideoInitBean().isCourseRouteFlag();
        if (mVideo_title_container != null) {
            mVideo_title_container.setVisibility(isCourseRouteFlag && show ? View.VISIBLE : View.GONE);
        }
        // Both branches give the same result: back shows only when show is true and the route flag
        // is set, the same condition as the container.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isCourseRouteFlag && show) {
                videoback.setVisibility(View.VISIBLE);
            } else {
                videoback.setVisibility(View.GONE);
            }

        } else {
            videoback.setVisibility(show && isCourseRouteFlag ? View.VISIBLE : View.GONE);
        }
    }
}
