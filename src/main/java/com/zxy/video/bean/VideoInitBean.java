package com.zxy.video.bean;

import java.util.List;

/** The JSON the page sends to startup: host, route flags and the per-video options. */
public class VideoInitBean {
    private VideoJsonData options;
    private String hostUrl = "";
    private boolean routeFlag, courseRouteFlag, containAudio, firstUse;
    private String videoCurrentUrl;

    public VideoJsonData getOptions() { return options; }
    public String getHostUrl() { return hostUrl == null ? "" : hostUrl; }
    public boolean isRouteFlag() { return routeFlag; }
    public boolean isCourseRouteFlag() { return courseRouteFlag; }
    public boolean isContainAudio() { return containAudio; }
    public boolean isFirstUse() { return firstUse; }
    public void setFirstUse(boolean firstUse) { this.firstUse = firstUse; }

    /** The url now played: the one chosen last, else the first video source. */
    public String getVideoCurrentUrl() {
        if (videoCurrentUrl == null && options != null && options.getSources() != null) {
            for (VideoJsonData.SourcesBean s : options.getSources()) {
                if (!isAudio(s)) { videoCurrentUrl = s.getSrc(); break; }
            }
        }
        return videoCurrentUrl == null ? "" : videoCurrentUrl;
    }

    public void setVideoCurrentUrl(String url) { videoCurrentUrl = url; }

    /** Speed may be changed unless the course rule forbids it. */
    public boolean isNeedSpeedBtn() {
        return options == null || options.getCourseRule() == null || options.getCourseRule().isSpeedEnabled();
    }

    /** Marks whether one of the sources is an audio track. */
    public void judgeContainAudio() {
        containAudio = false;
        List<VideoJsonData.SourcesBean> list = options == null ? null : options.getSources();
        if (list != null) for (VideoJsonData.SourcesBean s : list) containAudio |= isAudio(s);
    }

    private static boolean isAudio(VideoJsonData.SourcesBean s) {
        String t = s.getType() == null ? "" : s.getType().toLowerCase();
        String src = s.getSrc() == null ? "" : s.getSrc().toLowerCase();
        return t.contains("audio") || src.endsWith(".mp3") || src.endsWith(".m4a");
    }
}
