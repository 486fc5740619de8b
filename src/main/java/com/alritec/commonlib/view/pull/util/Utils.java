/*
 * Static helpers for converting dp to pixels, creating a cache folder under the app's external
 * cache directory, reading a response-source header, and sizing a disk cache to one fiftieth of
 * the volume, clamped between 5 MB and 50 MB.
 */
package com.alritec.commonlib.view.pull.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class Utils {
    private static final String PICASSO_CACHE = "picasso-cache";
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;//最小缓存容量：5M
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;//最大缓存容量：50M
    public static final int DEFAULT_READ_TIMEOUT = 20 * 1000;//读取超时：20秒
    public static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;//链接超时：如无法连接到网络，多久后超时

    /**
     * 像素密度转换
     *
     * @param context   上下文
     * @param dpDefault 像素密度
     * @return
     */
    public static int convertDpToPixel(Context context, int dpDefault) {
        // Multiplies by the display density and rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5, which Math.round turns into 28.
        return Math.round(dpDefault * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 创建缓存目录
     *
     * @param context
     * @return
     */
    public static File createDefaultCacheDir(Context context) {
        // The folder sits under the application context's external cache directory. The result of
        // mkdirs is not checked, so the same File is returned whether or not creation succeeded.
        File cache = new File(context.getApplicationContext().getExternalCacheDir(), PICASSO_CACHE);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * 解析响应头
     *
     * @param responseSource
     * @return
     */
    public static boolean parseResponseSourceHeader(String responseSource) {
        if (responseSource == null) {
            return false;
        }
        // Splits at most once, on the first space. So "CONDITIONAL_CACHE 304" yields two parts,
        // while a bare "CACHE" returns true at once.
        String[] parts = responseSource.split(" ", 2);
        if ("CACHE".equals(parts[0])) {
            return true;
        }
        if (parts.length == 1) {
            return false;
        }
        try {
            // Returns true only for a conditional cache entry whose second token parses to exactly
            // 304. A non-numeric token such as "304x" lands in the catch and returns false.
            return "CONDITIONAL_CACHE".equals(parts[0]) && Integer.parseInt(parts[1]) == 304;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 计算缓存大小
     *
     * @param cacheDir 缓存路径
     * @return 返回实际可用的缓存大小
     */
    public static long calculateDiskCacheSize(File cacheDir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // Casting to long before multiplying keeps block count times block size from
            // overflowing int. For example, 8,000,000 blocks of 4096 bytes give 655,360,000 bytes,
            // which the clamp below cuts to 50 MB. If StatFs throws, size stays at the 5 MB
            // minimum.
            size = ((long) statFs.getBlockCount()) * statFs.getBlockSize() / 50;
        } catch (IllegalArgumentException e) {
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
