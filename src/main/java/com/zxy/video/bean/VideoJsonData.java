/*
 * Plain mutable holder for one video's playback settings: a list of source entries, start and last
 * positions, total time, course rule, user details, cover image and several flags. Every field is
 * read and written only through its getter and setter, with no validation or conversion. Values
 * such as start and completedLocation therefore stay as strings, and callers must parse them.
 */
package com.zxy.video.bean;

import java.util.List;

public class VideoJsonData {
    
    /**
     * Defaults to 0, like the other numeric fields, until a setter runs.
     */
    private long size;

    private List<SourcesBean> sources;

    private String start;

    //最后播放位置
    private String completedLocation;

    //视频总时长
    private long totalTime;

    // 课程信息的规则类
    private VideoRule courseRule;

    //当前人的名字
    private String currentUserName;

    //用户id
    private String userid;

    /**
     * 视频封面
     */
    private String imgCover;

    private int aloneSpeed;

    private boolean useNewRule;

    private String m3u8tokenUrl;

    private String attachmentId;

    private String subtitlePath;

    /**
     * Both flags default to false; showBarrageBtn has a getter but no setter in this class.
     */
    private boolean disableDragProgress;

    private boolean showBarrageBtn;

    public String getSubtitlePath() {
        return subtitlePath;
    }

    public void setSubtitlePath(String subtitlePath) {
        this.subtitlePath = subtitlePath;
    }

    public void setDisableDragProgress(boolean disableDragProgress) {
        this.disableDragProgress = disableDragProgress;
    }

    public boolean isDisableDragProgress() {
        return disableDragProgress;
    }

    public boolean isShowBarrageBtn() {
        return showBarrageBtn;
    }

    public void setAloneSpeed(int aloneSpeed) {
        this.aloneSpeed = aloneSpeed;
    }

    public int getAloneSpeed() {
        return aloneSpeed;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getCompletedLocation() {
        return completedLocation;
    }

    public void setCompletedLocation(String completedLocation) {
        this.completedLocation = completedLocation;
    }

    public boolean isUseNewRule() {
        return useNewRule;
    }

    public void setUseNewRule(boolean useNewRule) {
        this.useNewRule = useNewRule;
    }

    public String getM3u8tokenUrl() {
        return m3u8tokenUrl;
    }

    public void setM3u8tokenUrl(String m3u8tokenUrl) {
        this.m3u8tokenUrl = m3u8tokenUrl;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getImgCover() {
        return imgCover;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    /**
     * Declared apart from the other fields but behaves the same way; it stays false unless
     * setAutoplay is called.
     */
    private boolean autoplay;


    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }



    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public VideoRule getCourseRule() {
        return courseRule;
    }

    public void setCourseRule(VideoRule courseRule) {
        this.courseRule = courseRule;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object; it is null
     * if setSources was never called.
     */
    public List<SourcesBean> getSources() {
        return sources;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setSources(List<SourcesBean> originSources) {
        this.sources = originSources;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    /**
     * Static, so entries can be created without an enclosing VideoJsonData; each pairs a source
     * address with its type string.
     */
    public static class SourcesBean {
        private String src;
        /**
         * 视频类型
         */
        private String type;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
