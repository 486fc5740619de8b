package com.alritec.commonlib;

/** App-wide runtime flags. */
public class GlobalConstants {
    public static boolean isInPictureInPictureMode = false;
}
