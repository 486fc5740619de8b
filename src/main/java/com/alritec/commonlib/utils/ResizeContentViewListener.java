package com.alritec.commonlib.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Adjusts the activity's content for the status bar (full screen or not). */
public class ResizeContentViewListener {
    private final Activity activity;

    private ResizeContentViewListener(Activity activity) {
        this.activity = activity;
    }

    public static ResizeContentViewListener getInstance(Activity activity) {
        return new ResizeContentViewListener(activity);
    }

    /** fullScreen true hides the status bar so the content takes its height; false shows it again. */
    public void statusHeightAdjust(boolean fullScreen) {
        if (fullScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View content = activity.findViewById(android.R.id.content);
        if (content != null) content.requestLayout();
    }
}
