/*
 * Callbacks raised by TouchViews; gestureStart comes before the first scroll or long-press call of
 * a gesture, and gestureEnd comes after the finger lifts.
 */
package com.zxy.video.impl;

/** Gestures recognised on the controller surface. */
public interface TouchListenerImpl {
    void rightVerticalScroll(boolean up);
    void leftVerticalScroll(boolean up);
    void horizontalScroll(boolean forward);
    void horizontalScrolled(boolean forward);
    void horizontalScrollQuit();
    void rightLongPress();
    void leftLongPress();
    void zoomScreen(boolean in);
    void doubleTip();
    void gestureStart();
    void gestureEnd();
}
