// Stand-in for the yongchun image selector library, not served by a registry. Returns the paths
// passed in extra "testPaths" (empty by default) as the "outputList" result.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;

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
        ArrayList<String> paths = getIntent().getStringArrayListExtra("testPaths");
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, paths == null ? new ArrayList<String>() : paths));
        finish();
    }
}
