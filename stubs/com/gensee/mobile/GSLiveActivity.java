// Stand-in for the Gensee SDK mobile live screen (not served by any registry).
package com.gensee.mobile;

import android.app.Activity;

public class GSLiveActivity extends Activity {
    public static final String EXTRA_PARAM = "param", EXTRA_PUBLISH = "publish";
}
