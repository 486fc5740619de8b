// Stand-in for the kanade recorder library's screen and the device camera behind it, not served
// by a registry. It records nothing: it writes an MP4 file holding only a file-type header to the
// given path (or the cache when none is given) and returns it as a RecorderResult in "arg_result".
package com.kanade.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Recorder extends Activity {
    public static final String ARG_RESULT = "arg_result";
    private static final byte[] FTYP = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};

    public static Intent newIntent(Context context, String filepath, boolean longVideo, boolean keepVideo, String option) {
        return new Intent(context, Recorder.class).putExtra("filepath", filepath).putExtra("longVideo", longVideo)
                .putExtra("keepVideo", keepVideo).putExtra("option", option);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("filepath");
        File file = TextUtils.isEmpty(path) ? new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4") : new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(FTYP);
            setResult(RESULT_OK, new Intent().putExtra(ARG_RESULT, new RecorderResult(file.getPath())));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
