/*
 * Builds a non-cancelable two-button alert and shows it at once unless the activity is finishing.
 * The caller keeps the object only to dismiss it.
 */
package com.alritec.commonlib.view;

import android.app.Activity;
import android.app.AlertDialog;

/** Centered tip dialog: texts {tip, cancel, confirm}; shows itself and answers "confirm" or "cancel". */
public class BaseCenterTipPop {
    public interface TipCallback {
        void callback(String data);
    }

    private final AlertDialog dialog;

    /**
     * texts needs at least three entries in the order message, negative label, positive label;
     * fewer throws ArrayIndexOutOfBoundsException.
     */
    public BaseCenterTipPop(Activity activity, String[] texts, TipCallback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(texts[0])
                .setCancelable(false)
                .setNegativeButton(texts[1], (d, w) -> { if (callback != null) callback.callback("cancel"); })
                .setPositiveButton(texts[2], (d, w) -> { if (callback != null) callback.callback("confirm"); })
                .create();
        if (!activity.isFinishing()) dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
