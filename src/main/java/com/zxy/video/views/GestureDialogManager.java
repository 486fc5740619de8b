/*
 * Adds one label to the activity's content on first show and reuses it after that. Volume and
 * brightness messages overwrite each other, and either dismiss hides the same label.
 */
package com.zxy.video.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Centre label showing volume or brightness while a gesture adjusts it. */
public class GestureDialogManager {
    private final Activity a;
    private TextView label;

    public GestureDialogManager(Activity a) { this.a = a; }

    private void show(String text) {
        // Created once and kept in the content view; later calls change only its text and
        // visibility.
        if (label == null) {
            label = new TextView(a);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0x99000000);
            label.setPadding(30, 20, 30, 20);
            a.addContentView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        label.setText(text);
        label.setVisibility(View.VISIBLE);
    }

    /**
     * E.g. 40 shows "Volume 40%".
     */
    public void showVolumeDialog(int percent) { show("Volume " + percent + "%"); }
    public void showBrightnessDialog(int percent) { show("Brightness " + percent + "%"); }
    /**
     * Does nothing if no message has been shown yet.
     */
    public void dismissVolumeDialog() { if (label != null) label.setVisibility(View.GONE); }
    public void dismissBrightnessDialog() { dismissVolumeDialog(); }
}
