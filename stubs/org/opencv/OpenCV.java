// Stand-in for the OpenCV Android loader, not served by a registry: only initAsync is called.
package org.opencv;

import android.content.Context;

public class OpenCV {
    public static boolean initialized;

    public static void initAsync(Context context) { initialized = true; }
}
