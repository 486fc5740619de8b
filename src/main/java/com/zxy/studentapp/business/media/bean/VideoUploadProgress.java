package com.zxy.studentapp.business.media.bean;

/** Upload progress sent to the page as JSON: bytes sent so far and bytes in all. */
public class VideoUploadProgress {
    private long progress;
    private long total;

    public VideoUploadProgress(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }
}
