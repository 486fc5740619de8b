/*
 * Device helpers for activities. They cover permission checks that also start the system request,
 * screen size in pixels, a reflection step that stops Android 9's hidden-API warning dialog, and a
 * toast when the app is no longer in the foreground. Every permission check goes through check. It
 * returns true only when each listed permission is held. Otherwise it requests the whole group
 * under PERMISSION_REQUEST and returns false, so callers have to wait for
 * onRequestPermissionsResult with that code.
 */
package com.alritec.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Device helpers: permissions, screen size, hijack warning, P-dialog suppression. */
public class PhoneUtils {
    /**
     * Request code passed to requestPermissions; match it in the activity's permission result
     * callback.
     */
    public static final int PERMISSION_REQUEST = 1001;

    private static boolean check(Activity activity, String... perms) {
        // Before Android 6, permissions are granted at install time, so there is nothing to ask
        // for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String p : perms) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first missing permission but asks for every permission in perms,
                // including any already granted.
                activity.requestPermissions(perms, PERMISSION_REQUEST);
                return false;
            }
        }
        return true;
    }

    /** True if storage access is granted; otherwise asks for it and returns false. */
    public static boolean checkSDPermission(Activity activity) {
        // On Android 13 and later, reading images and video needs the two media permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return check(activity, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Android 11 and 12 ask only for read access; earlier versions also ask for write access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return check(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return check(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA);
    }

    public static boolean checkAudioPermission(Activity activity) {
        return check(activity, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Size in pixels taken from the resources' display metrics for the current configuration.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Hides Android P's "detected problems with API compatibility" dialog (reflection, best effort). */
    public static void closeAndroidPDialog() {
        // Runs only on API 28; on any other version it returns at once.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) return;
        try {
            // Each reflection block swallows its own failure, so an error here does not stop the
            // second block.
            Class<?> pkg = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> ctor = pkg.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception ignored) {
        }
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Method current = at.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object thread = current.invoke(null);
            // Setting this ActivityThread flag to true makes the warning count as already shown.
            Field f = at.getDeclaredField("mHiddenApiWarningShown");
            f.setAccessible(true);
            f.setBoolean(thread, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when an activity leaves the foreground: if the app is no longer the foreground
     * process (another app covered it), warns the user that the app went to the background.
     */
    public static void checkHijack(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return;
        // If the list is null, no warning is shown.
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return;
        for (ActivityManager.RunningAppProcessInfo p : list) {
            // Only the process named after the package is checked. If it is in the foreground, the
            // app is still visible and no toast appears.
            if (p.processName.equals(activity.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return;
            }
        }
        // The text is the app label followed by a fixed message. It is shown with the application
        // context so it does not depend on the leaving activity.
        Toast.makeText(activity.getApplicationContext(),
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " is running in the background",
                Toast.LENGTH_LONG).show();
    }
}
