package com.alritec.commonlib.view;

import android.os.SystemClock;
import android.view.View;

/** Click listener that routes clicks within 500 ms of the last accepted one to onFastClick. */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long last;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (last != 0 && now - last < INTERVAL) {
            onFastClick(v);
        } else {
            last = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View view);

    protected abstract void onFastClick(View view);
}
