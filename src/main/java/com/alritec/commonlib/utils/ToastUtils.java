package com.alritec.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts, optionally posted to the main thread. */
public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Posts the toast to the main looper (safe from any thread). */
    public static void showInMainLooper(String msg, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> show(context, msg));
    }

    /** Shows now on the main thread, otherwise posts it there. */
    public static void showInMainThread(String msg, Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) show(context, msg);
        else showInMainLooper(msg, context);
    }
}
