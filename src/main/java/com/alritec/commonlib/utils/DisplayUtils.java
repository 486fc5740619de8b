/*
 * Converts dp and sp to whole pixels from the display density and font scale, rounding to the
 * nearest pixel.
 */
package com.alritec.commonlib.utils;

import android.content.Context;

/** dp/sp to pixel conversion. */
public class DisplayUtils {
    public static int dip2px(Context c, float dp) {
        // Adding 0.5 before truncation rounds the result, for example 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context c, float sp) {
        return (int) (sp * c.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
