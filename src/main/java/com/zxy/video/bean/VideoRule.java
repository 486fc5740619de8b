package com.zxy.video.bean;

/** Course rule sent with the options; speedEnabled tells whether the speed button may be shown. */
public class VideoRule {
    private boolean speedEnabled = true;

    public boolean isSpeedEnabled() { return speedEnabled; }
    public void setSpeedEnabled(boolean speedEnabled) { this.speedEnabled = speedEnabled; }
}
