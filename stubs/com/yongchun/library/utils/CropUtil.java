// Stand-in for the yongchun library's CropUtil, not served by a registry: compressPic and
// rotateFileImgOrientation rewrite the JPEG file in place.
package com.yongchun.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropUtil {
    public static void compressPic(String path) throws IOException {
        Bitmap b = BitmapFactory.decodeFile(path);
        if (b == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) { b.compress(Bitmap.CompressFormat.JPEG, 80, out); }
    }

    public static void rotateFileImgOrientation(String path, int orientation) throws IOException {
        int deg = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (deg == 0) return;
        Bitmap b = BitmapFactory.decodeFile(path);
        if (b == null) return;
        Matrix m = new Matrix();
        m.postRotate(deg);
        Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        try (FileOutputStream out = new FileOutputStream(path)) { r.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    }
}
