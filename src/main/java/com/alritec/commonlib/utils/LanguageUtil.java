package com.alritec.commonlib.utils;

import java.util.Locale;

/** System language lookup. */
public class LanguageUtil {
    /** Language code of the default locale, e.g. "zh" or "en". */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
