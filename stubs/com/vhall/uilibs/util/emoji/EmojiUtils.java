// Stand-in for the vhall UI library's EmojiUtils (not served by any registry): returns the text as a spannable, without emoji images.
package com.vhall.uilibs.util.emoji;

import android.content.Context;
import android.text.SpannableString;

public class EmojiUtils {
    public static CharSequence getEmojiText(Context context, String text, boolean portrait) {
        return new SpannableString(text == null ? "" : text);
    }
}
