package com.zxy.studentapp.business;

import android.app.Activity;

/** Root activity of the app's native screens. */
public abstract class BaseInitActivity extends Activity {
}
