/*
 * Callbacks through which the watermark logic hands a renderer an image, plain text, barrage and
 * marquee text, or bottom text, each with an opacity.
 */
package com.alritec.commonlib.watermask;

import android.graphics.Bitmap;

/**
 * 水印业务接口
 */
public interface IWaterMask {
    void imgCallBack(Bitmap bitmap, float opacity);

    void textCallBack(String text, float opacity);

    void danmuCallBack(String bulletWord, String horseRaceLamp, String userName, float opacity, boolean isDanmuShow, boolean isBroadcastShow);

    void bottomTextCallBack(String bulletWord, String userName, float opacity);
}
