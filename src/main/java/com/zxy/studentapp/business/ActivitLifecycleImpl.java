/*
 * Keeps a weak reference to the most recently resumed activity so that other code can reach it
 * without holding it alive. Only the resumed and destroyed callbacks change the reference; the
 * rest are empty.
 */
package com.zxy.studentapp.business;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.lang.ref.WeakReference;

/** Tracks the most recently resumed activity. */
public class ActivitLifecycleImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts empty, so getCurrentActivity returns null until some activity resumes.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    /**
     * Can return null before the first resume, after the tracked activity is destroyed, or after
     * it is garbage collected.
     */
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { current = new WeakReference<>(activity); }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    /**
     * Clears only when the destroyed activity is the tracked one, so an older activity dying after
     * a newer one resumed leaves the newer one in place.
     */
    @Override public void onActivityDestroyed(Activity activity) { if (current.get() == activity) current.clear(); }
}
