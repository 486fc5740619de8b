// Stand-in for the yongchun image selector library (not served by a registry) and the device
// gallery and camera behind it. With takePhotoOnly it "takes" a photo: a solid-colour JPEG
// written to the cache. Otherwise it picks the first maxSelectNum files of the gallery folder
// (public DCIM) that match type: 1 pictures, 2 pictures and videos (.mp4), 3 videos. The paths
// go back in "outputList"; nothing to pick cancels.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "outputList";

    public static Intent getInitIntent(Context context, int maxSelectNum, int mode, boolean enableCamera,
            boolean enablePreview, boolean enableCrop, int type, boolean takePhotoOnly, boolean frontCamera, String extra) {
        return new Intent(context, ImageSelectorActivity.class).putExtra("maxSelectNum", maxSelectNum)
                .putExtra("selectMode", mode).putExtra("enableCamera", enableCamera).putExtra("enablePreview", enablePreview)
                .putExtra("enableCrop", enableCrop).putExtra("type", type).putExtra("takePhotoOnly", takePhotoOnly)
                .putExtra("frontCamera", frontCamera).putExtra("extra", extra);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        Intent in = getIntent();
        ArrayList<String> paths = new ArrayList<>();
        if (in.getBooleanExtra("takePhotoOnly", false)) {
            File photo = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(in.getBooleanExtra("frontCamera", false) ? Color.BLUE : Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                paths.add(photo.getPath());
            } catch (IOException ignored) {
            }
        } else {
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
            int type = in.getIntExtra("type", 1);
            int max = in.getIntExtra("maxSelectNum", 1);
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    boolean video = f.getName().endsWith(".mp4");
                    if (paths.size() < max && f.isFile() && (type == 2 || video == (type == 3))) {
                        paths.add(f.getPath());
                    }
                }
            }
        }
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra(EXTRA_RESULT, paths));
        finish();
    }
}
