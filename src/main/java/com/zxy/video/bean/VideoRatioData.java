package com.zxy.video.bean;

/** One resolution choice: its source path, its label (id) and the media size. */
public class VideoRatioData {
    private final String path, id;
    private final long size;

    public VideoRatioData(String path, String id, long size) {
        this.path = path;
        this.id = id;
        this.size = size;
    }

    public String getPath() { return path; }
    public String getId() { return id; }
    public long getSize() { return size; }
}
