/*
 * Parses a JSON watermark configuration and tells an IWaterMask callback whether the current route
 * should show an image watermark, a text watermark or scrolling text, and at what opacity. init
 * must run first. It stores the raw string, the host URL and the parsed bean, then loads the
 * watermark bitmap on the UI thread into maskBitmap, which the image callbacks pass on. The
 * display methods return early until the bean exists, and they compare against the inherited
 * curRoutePath. The provide methods expose the same settings to callers that refresh watermarks
 * themselves.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 旧版水印业务
 */
public class VersionOldWMB extends BaseWaterMaskBusiness {
    private WaterMaskBean waterMaskBean;//请求水印数据web
    private String value;//原始数据web
    private String hostUrl;
    /**
     * Stays null until the bitmap load callback fires, so an image callback made before then
     * passes null.
     */
    private Bitmap maskBitmap = null;

    public VersionOldWMB(Activity context) {
        super(context);
    }

    @Override
    public void videoDisplayBottomOrNot(IWaterMask waterMask, String userName) {
        //旧版暂不需要
    }

    @Override
    public void docDisplayOrNot(IWaterMask waterMask) {
        if (waterMaskBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(value)) {//web有数据
            // The route must appear in the configured influence list, so an empty list disables
            // the watermark on every route.
            if (waterMaskBean.getInfluence().size() != 0 && waterMaskBean.getInfluence().contains(curRoutePath)) {
                if ("1".equals(waterMaskBean.getWatermarkState())) {//水印开关启用状态
                    if ("2".equals(waterMaskBean.getWatermarkContent())) {//使用图片
                        // Opacity is a percentage string, and the callback receives its
                        // complement: "30" gives 70. Float.parseFloat throws on an empty or
                        // non-numeric value.
                        waterMask.imgCallBack(maskBitmap, 100 - Float.parseFloat(waterMaskBean.getOpacity()));
                    } else if ("1".equals(waterMaskBean.getWatermarkContent())) {//使用文字
                        waterMask.textCallBack(waterMaskBean.getWatermarkText(), 100 - Float.parseFloat(waterMaskBean.getOpacity()));
                    }
                }
            }
        }
    }

    @Override
    public void videoDisplayOrNot(IWaterMask waterMask, String userName) {
        if (waterMaskBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(value)) {//web有数据
            if (waterMaskBean.getInfluence().size() != 0 && waterMaskBean.getInfluence().contains(curRoutePath)) {
                // 针对直播的
                if (waterMaskBean.getVedioMethod().contains("watermark")) {//水印方式启用
                    if ("2".equals(waterMaskBean.getWatermarkContent())) {//使用图片
                        waterMask.imgCallBack(maskBitmap, 100 - Float.parseFloat(waterMaskBean.getOpacity()));
                    } else if ("1".equals(waterMaskBean.getWatermarkContent())) {//使用文字
                        waterMask.textCallBack(waterMaskBean.getText(), 100 - Float.parseFloat(waterMaskBean.getOpacity()));
                    }
                }

                //弹幕方式启用
                if ("1".equals(waterMaskBean.getEnableCustom())) {//自定义
                    // When custom mode is on but has no content, the default text is used and both
                    // display flags are forced to false.
                    if (TextUtils.isEmpty(waterMaskBean.getCustomContent())) {
                        waterMask.danmuCallBack(waterMaskBean.getDefaultText(), waterMaskBean.getDefaultText(), userName, 50.0F, false, false);
                    } else {
                        // Custom content is joined to the default text with a dash: default "A"
                        // and custom "B" give "A-B". The two flags come from vedioMethod
                        // containing "barrage" and "horse-race-lamp".
                        waterMask.danmuCallBack(waterMaskBean.getDefaultText() + "-" + waterMaskBean.getCustomContent()
                                , waterMaskBean.getDefaultText() + "-" + waterMaskBean.getCustomContent()
                                , userName, 50.0F, waterMaskBean.getVedioMethod().contains("barrage")
                                , waterMaskBean.getVedioMethod().contains("horse-race-lamp"));
                    }
                } else {
                    waterMask.danmuCallBack(waterMaskBean.getDefaultText(), waterMaskBean.getDefaultText()
                            , userName, 50.0F, waterMaskBean.getVedioMethod().contains("barrage")
                            , waterMaskBean.getVedioMethod().contains("horse-race-lamp"));
                }
            }
        }
    }

    /**
     * 提供刷新文档水印的接口
     */
    @Override
    public String provideFileUrl() {
        // A URL is returned only when the watermark is enabled and in image mode. completeHttp
        // combines the file with the hostUrl saved by init, and every other case returns "".
        if (waterMaskBean != null && "1".equals(waterMaskBean.getWatermarkState())) {
            if ("2".equals(waterMaskBean.getWatermarkContent())) {
                return completeHttp(waterMaskBean.getFile(), hostUrl);
            }
        }
        return "";
    }

    @Override
    public float provideOpacity() {
        if (waterMaskBean != null && !TextUtils.isEmpty(waterMaskBean.getOpacity())) {
            // Returns a fraction rather than the percentage the callbacks get: "30" gives (100 -
            // 30) / 100 = 0.7. It returns 0 when there is no bean or the opacity is empty.
            return (100 - Float.parseFloat(waterMaskBean.getOpacity())) / 100;
        }
        return 0;
    }

    @Override
    public String provideText() {
        // Text is returned only when the watermark is enabled and in text mode; otherwise it
        // returns "".
        if (waterMaskBean != null && "1".equals(waterMaskBean.getWatermarkState())) {
            if ("1".equals(waterMaskBean.getWatermarkContent())) {//使用文字
                return waterMaskBean.getWatermarkText();
            }
        }
        return "";
    }

    /**
     * 初始化
     *
     * @param value    初始化数据
     * @param hostUrl  中心
     * @param activity Activity
     */
    @Override
    public void init(String value, String hostUrl, Activity activity) {
        this.value = value;
        this.hostUrl = hostUrl;
        // Each init replaces the previous bean, so the last configuration wins.
        waterMaskBean = new Gson().fromJson(value, WaterMaskBean.class);
        // init returns before the bitmap arrives, because loading is posted to the UI thread and
        // the result is stored asynchronously.
        activity.runOnUiThread(() -> loadBimap());
    }

    public void loadBimap() {
        // Reads the bean set by init and loads nothing when init gave none; the callback
        // overwrites maskBitmap with each loaded result.
        if (waterMaskBean != null) super.loadBimap(waterMaskBean.getFile(), hostUrl, bitmap -> maskBitmap = bitmap);
    }

}
