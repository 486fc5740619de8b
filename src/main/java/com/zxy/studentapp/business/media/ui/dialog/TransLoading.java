package com.zxy.studentapp.business.media.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** Modal progress shown while videos are transcoded: shown by the constructor, closed by dismiss(). */
public class TransLoading {
    private final Dialog dialog;

    public TransLoading(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
