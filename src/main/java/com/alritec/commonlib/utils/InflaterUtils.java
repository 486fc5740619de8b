/*
 * Inflates a layout resource with no parent, so the root view's layout_ attributes are not applied
 * until it is attached.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Layout inflation shortcut. */
public class InflaterUtils {
    public static View inflater(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
