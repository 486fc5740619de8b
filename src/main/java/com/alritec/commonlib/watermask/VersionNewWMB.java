/*
 * Applies the watermark settings parsed from JSON. init stores the settings and host, then runs
 * image loading through the activity's UI thread. That loading fills the document and video
 * bitmaps and later, on a pool thread, a Base64 copy of the document image. Each display method
 * returns early unless settings exist, the current route is listed in influence or equals
 * "offline", and that section's open flag is set. Each then hands the renderer an opacity of 100
 * minus the stored value. Any exception, such as a missing nested bean or an unparsable opacity,
 * is caught and printed, so nothing is shown.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.ImgUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;

/**
 * 最新水印业务实现
 */
class VersionNewWMB extends BaseWaterMaskBusiness {
    /**
     * Settings from the last init. While null, every display method returns without calling back,
     * and the provide methods return 0 or "".
     */
    private NewWaterMask newWaterMask;
    private Bitmap docMaskBitmap;
    /**
     * Written from a pool thread after the document bitmap arrives and read by provideFileUrl.
     * Until then it is null, and provideFileUrl returns "".
     */
    private volatile String epubBitmapBase64;
    private Bitmap videoMaskBitmap;
    private String hostUrl;

    public VersionNewWMB(Activity activity) {
        super(activity);
    }

    @Override
    public void docDisplayOrNot(IWaterMask callback) {
        try {
            if (newWaterMask == null) {
                return;
            }
            // 判断文档水印影响路由开关
            if (!newWaterMask.getInfluence().contains(curRoutePath) && !"offline".equals(curRoutePath)) {
                return;
            }
            // 判断文档水印的开关
            if (!newWaterMask.getFileBookImag().isOpen()) {
                return;
            }
            // Type "1" means image. Any other value, including null, takes the text branch. A
            // stored opacity of "30" is passed as 100 - 30 = 70.
            if ("1".equals(newWaterMask.getFileBookImag().getType())) {
                // 文档水印类型是图片
                callback.imgCallBack(docMaskBitmap, 100.0f - Float.parseFloat(newWaterMask.getFileBookImag().getOpacityImg()));
            } else {
                // 文档水印类型不是图片
                callback.textCallBack(newWaterMask.getFileBookImag().getText(), 100.0f - Float.parseFloat(newWaterMask.getFileBookImag().getOpacityText()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoDisplayOrNot(IWaterMask callback, String userName) {
        try {
            if (newWaterMask == null) {
                return;
            }
            // 判断视屏水印影响路由开关
            if (!newWaterMask.getInfluence().contains(curRoutePath) && !"offline".equals(curRoutePath)) {
                return;
            }
            // 判断视屏水印开关
            if (!newWaterMask.getVideo().isOpen()) {
                return;
            }
            // The image layer fires only when selected. The barrage/marquee callback below fires
            // whenever open passes, and the select flags tell the renderer which text layers to
            // show.
            if (newWaterMask.getVideo().getImageWatermark().isSelect()) {
                // 图片水印
                callback.imgCallBack(videoMaskBitmap, 100.0f - Float.parseFloat(newWaterMask.getVideo().getImageWatermark().getOpacity()));
            }
            // 弹幕水印
            callback.danmuCallBack(newWaterMask.getVideo().getBarrage().getText(),
                    // 跑马灯水印
                    newWaterMask.getVideo().getHorseRaceLamp().getText(),
                    userName, 100.0f - Float.parseFloat(newWaterMask.getVideo().getHorseRaceLamp().getOpacity()),
                    newWaterMask.getVideo().getBarrage().isSelect(), newWaterMask.getVideo().getHorseRaceLamp().isSelect());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoDisplayBottomOrNot(IWaterMask callback, String userName) {
        try {
            if (newWaterMask == null) {
                return;
            }
            // 判断视屏水印影响路由开关
            if (!newWaterMask.getInfluence().contains(curRoutePath) && !"offline".equals(curRoutePath)) {
                return;
            }
            // 判断视屏水印开关
            if (!newWaterMask.getVideo().isOpen()) {
                return;
            }
            if (newWaterMask.getVideo().getImageWatermark().isSelect()) {
                // 图片水印
                callback.imgCallBack(videoMaskBitmap, 100.0f - Float.parseFloat(newWaterMask.getVideo().getImageWatermark().getOpacity()));
            }
            // 弹幕水印
            callback.bottomTextCallBack(newWaterMask.getVideo().getBarrage().getText(), userName, 100.0f - Float.parseFloat(newWaterMask.getVideo().getBarrage().getOpacity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void init(String json, String hostUrl, Activity activity) {
        // Parsed synchronously before any loading starts. A null json gives null settings, so
        // loadAllBimap then loads nothing.
        newWaterMask = GsonInstance.getIntance().fromJson(json, NewWaterMask.class);
        this.hostUrl = hostUrl;
        // runOnUiThread runs the loader immediately when init is already on the UI thread;
        // otherwise it is queued, and the bitmap fields stay null until it runs.
        activity.runOnUiThread(() -> loadAllBimap());
    }

    /**
     * 加载水印图片
     */
    private void loadAllBimap() {
        try {
            // 文档水印Bitmap
            if (newWaterMask != null && newWaterMask.getFileBookImag() != null && !TextUtils.isEmpty(newWaterMask.getFileBookImag().getFile())) {
                loadBimap(newWaterMask.getFileBookImag().getFile(), hostUrl, docMaskBitmap -> {
                    this.docMaskBitmap = docMaskBitmap;
                    // 文档水印转换为Base64 包装为本地url
                    ZXYThreadPools.getInstance().submit(() -> epubBitmapBase64 = ImgUtils.bitmapToBase64(docMaskBitmap));
                });
            }
            // 图片水印Bitmap
            if (newWaterMask != null && newWaterMask.getVideo() != null && newWaterMask.getVideo().getImageWatermark() != null && !TextUtils.isEmpty(newWaterMask.getVideo().getImageWatermark().getFile())) {
                loadBimap(newWaterMask.getVideo().getImageWatermark().getFile(), hostUrl, videoMaskBitmap -> {
                    this.videoMaskBitmap = videoMaskBitmap;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String provideFileUrl() {
        // Builds a PNG data URL around the Base64 document image for use as a local URL.
        return epubBitmapBase64 == null ? "" : "data:image/png;base64," + epubBitmapBase64;
    }

    @Override
    public float provideOpacity() {
        try {
            if (newWaterMask == null) {
                return 0.0f;
            }
            // Picks the image or text opacity by type and maps it to 0 to 1. For example, "25"
            // gives (100 - 25) / 100 = 0.75. A missing document bean or an unparsable value ends
            // in the catch and returns 0.
            return (100.0f - Float.parseFloat("1".equals(newWaterMask.getFileBookImag().getType()) ? newWaterMask.getFileBookImag().getOpacityImg() : newWaterMask.getFileBookImag().getOpacityText())) / 100;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public String provideText() {
        try {
            if (newWaterMask == null) {
                return "";
            }
            // Returns the document text whatever the type is. A missing document bean is caught
            // and yields "".
            return newWaterMask.getFileBookImag().getText();
        } catch (Exception e) {
        }
        return "";
    }
}
