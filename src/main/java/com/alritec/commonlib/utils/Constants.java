package com.alritec.commonlib.utils;

/** Shared runtime state flags. */
public class Constants {
    public static boolean sIsInteractiveQuizzesShowing = false;
}
