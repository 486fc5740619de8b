/*
 * A process-wide single entry point that forwards every watermark call to one
 * BaseWaterMaskBusiness. The first init creates it as VersionNewWMB, and later inits reuse it.
 * Until init has run, each method does nothing or returns "" or 0, so callers need no null checks.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;

/**
 * 水印总线
 */

public class WaterMask {
    private Activity mContext;
    private BaseWaterMaskBusiness waterMask;//寻找旧版水印or新版水印

    /**
     * The JVM creates the instance exactly once, when this holder class is first loaded by the
     * first getInsatance call.
     */
    private static class SingletonHolder {
        private static final WaterMask instance = new WaterMask();
    }

    public static final WaterMask getInsatance() {
        return SingletonHolder.instance;
    }

    private WaterMask() {

    }


    /**
     * 初始化
     *
     * @param value   初始化数据
     * @param hostUrl 中心
     */
    public void init(String value, String hostUrl, Activity context) {
        mContext = context;
        // Later init calls keep the same business object and only re-initialise it. That object
        // keeps the activity given to its constructor on the first call.
        if (waterMask == null) {
            waterMask = new VersionNewWMB(context);
        }
        waterMask.init(value, hostUrl, context);
    }

    /**
     * 设置当前路径
     */
    public void setCurPath(String curPath) {
        // A path set before init is dropped, not remembered, so it must be set again after init.
        if (waterMask == null) {
            return;
        }

        waterMask.setCurPath(curPath);
    }


    /**
     * 根据自己具体需要去实现callback回调
     *
     * @param waterMark
     */
    public void docDisplayOrNot(IWaterMask waterMark) {
        if (waterMask == null) {
            return;
        }

        waterMask.docDisplayOrNot(waterMark);
    }

    public void videoDisplayOrNot(IWaterMask waterMark, String userName) {
        if (waterMask == null) {
            return;
        }

        waterMask.videoDisplayOrNot(waterMark,userName);
    }

    public void videoDisplayBottomOrNot(IWaterMask waterMark, String userName){
        if (waterMask == null) {
            return;
        }

        waterMask.videoDisplayBottomOrNot(waterMark, userName);
    }

    /**
     * 提供刷新文档水印的接口
     */
    public String provideFileUrl() {
        // Without init, these fall back to the same empty defaults the business class returns when
        // it has no data.
        if (waterMask == null) {
            return "";
        }

        return waterMask.provideFileUrl();
    }

    public float provideOpacity() {
        if (waterMask == null) {
            return 0;
        }
        return waterMask.provideOpacity();
    }

    public String provideText() {
        if (waterMask == null) {
            return "";
        }
        return waterMask.provideText();
    }
}
