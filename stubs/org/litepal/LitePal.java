// Stand-in for LitePal (org.litepal:core), not served by a registry here: only initialize is called.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context c) { context = c.getApplicationContext(); }
}
