/*
 * The contract a watermark business fulfils: it is initialised with raw configuration and a host
 * URL, decides through IWaterMask callbacks what documents and video display, and exposes the file
 * URL, opacity and text for callers that refresh watermarks.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;

public interface WaterMaskImpl {
    /**
     * 初始化
     * @param value 初始化数据
     * @param hostUrl 中心
     * @param activity Activity
     *
     */
    void init(String value, String hostUrl, Activity activity);

    /**
     * 根据自己具体需要去实现callback回调
     * @param waterMark IWaterMark
     *
     */
    void docDisplayOrNot(IWaterMask waterMark);

    /**
     * 根据自己具体需要去实现callback回调
     * @param waterMark IWaterMark
     */
    void videoDisplayOrNot(IWaterMask waterMark, String userName);

    void videoDisplayBottomOrNot(IWaterMask waterMark, String userName);

    /**
     * 提供文档水印刷新的接口
     */
    String provideFileUrl();

    float provideOpacity();

    String provideText();

}
