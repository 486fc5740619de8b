package com.alritec.commonlib.watermask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Common state of the watermark versions: activity, current route, and image loading. */
public abstract class BaseWaterMaskBusiness implements WaterMaskImpl {
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    protected Activity activity;
    protected String curRoutePath = "";

    public BaseWaterMaskBusiness(Activity activity) {
        this.activity = activity;
    }

    public void setCurPath(String curPath) {
        this.curRoutePath = curPath == null ? "" : curPath;
    }

    /** Absolute URL for a file path: kept if already http(s), else joined to hostUrl. */
    protected String completeHttp(String file, String hostUrl) {
        if (TextUtils.isEmpty(file) || file.startsWith("http://") || file.startsWith("https://") || TextUtils.isEmpty(hostUrl)) return file;
        boolean hostEndsWithSlash = hostUrl.endsWith("/"), fileStartsWithSlash = file.startsWith("/");
        return hostEndsWithSlash && fileStartsWithSlash ? hostUrl + file.substring(1) : (hostEndsWithSlash || fileStartsWithSlash ? hostUrl + file : hostUrl + "/" + file);
    }

    /** Downloads the image in the background and hands the bitmap (non-null) to the callback on the UI thread. */
    protected void loadBimap(String file, String hostUrl, BitmapCallback callback) {
        String url = completeHttp(file, hostUrl);
        ZXYThreadPools.getInstance().submit(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    if (bmp != null) activity.runOnUiThread(() -> callback.onBitmap(bmp));
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
