/*
 * Carries the options of one media request, from business classes to dispatchers and uploaders,
 * which read it and do not change it. Unset fields stay at the Java defaults: false, null and 0.
 */
package com.zxy.studentapp.business.media.bean;

/** Options parsed from a media request of the page. */
public class DispatcherDetailBean {
    /**
     * Booleans default to false, so an option that is not set is off.
     */
    private boolean byCamera;
    public boolean isByCamera() { return byCamera; }
    public void setByCamera(boolean v) { byCamera = v; }
    private boolean keepRecordVideo;
    public boolean isKeepRecordVideo() { return keepRecordVideo; }
    public void setKeepRecordVideo(boolean v) { keepRecordVideo = v; }
    private boolean longVideo;
    public boolean isLongVideo() { return longVideo; }
    public void setLongVideo(boolean v) { longVideo = v; }
    private boolean needVideo;
    public boolean isNeedVideo() { return needVideo; }
    public void setNeedVideo(boolean v) { needVideo = v; }
    /**
     * When true, AlbumSelectDispatcher opens the album as type 3, and uploadVideo is not checked.
     */
    private boolean onlyAlbumVideo;
    public boolean isOnlyAlbumVideo() { return onlyAlbumVideo; }
    public void setOnlyAlbumVideo(boolean v) { onlyAlbumVideo = v; }
    /**
     * When true, UploadBusinessImpl adds a "companyId" part to each upload, and
     * ChooseVideoCoverBusiness passes it to ImgUploader.
     */
    private boolean useCloudFile;
    public boolean isUseCloudFile() { return useCloudFile; }
    public void setUseCloudFile(boolean v) { useCloudFile = v; }
    private boolean videoNeedProgress;
    public boolean isVideoNeedProgress() { return videoNeedProgress; }
    public void setVideoNeedProgress(boolean v) { videoNeedProgress = v; }
    private boolean withFile;
    public boolean isWithFile() { return withFile; }
    public void setWithFile(boolean v) { withFile = v; }
    private boolean withShortVideo;
    public boolean isWithShortVideo() { return withShortVideo; }
    public void setWithShortVideo(boolean v) { withShortVideo = v; }
    private boolean screenSwitch;
    public boolean isScreenSwitch() { return screenSwitch; }
    public void setScreenSwitch(boolean v) { screenSwitch = v; }
    /**
     * Sent as the "companyId" form part only when useCloudFile is true.
     */
    private String companyId;
    public String getCompanyId() { return companyId; }
    public void setCompanyId(String v) { companyId = v; }
    private String fileUrl;
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String v) { fileUrl = v; }
    /**
     * Passed to ImgUploader together with picUrl when a video cover is uploaded.
     */
    private String keyfileUrl;
    public String getKeyfileUrl() { return keyfileUrl; }
    public void setKeyfileUrl(String v) { keyfileUrl = v; }
    /**
     * ChooseVideoCoverBusiness reads this path as the video data source to take its first frame.
     */
    private String localIndexPath;
    public String getLocalIndexPath() { return localIndexPath; }
    public void setLocalIndexPath(String v) { localIndexPath = v; }
    /**
     * The upload target that ChooseVideoCoverBusiness gives to ImgUploader.
     */
    private String picUrl;
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String v) { picUrl = v; }
    private String recordVideoOption;
    public String getRecordVideoOption() { return recordVideoOption; }
    public void setRecordVideoOption(String v) { recordVideoOption = v; }
    private String takePicOption;
    public String getTakePicOption() { return takePicOption; }
    public void setTakePicOption(String v) { takePicOption = v; }
    /**
     * Empty or null makes AlbumSelectDispatcher open pictures only (type 1); any other text opens
     * pictures and videos (type 2), unless onlyAlbumVideo is set.
     */
    private String uploadVideo;
    public String getUploadVideo() { return uploadVideo; }
    public void setUploadVideo(String v) { uploadVideo = v; }
    private String videoUrl;
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String v) { videoUrl = v; }
    private String videoCurrentUrl;
    public String getVideoCurrentUrl() { return videoCurrentUrl; }
    public void setVideoCurrentUrl(String v) { videoCurrentUrl = v; }
    /**
     * AlbumSelectDispatcher takes Math.max(1, picNum) as its limit, so 0 or a negative value
     * allows one item.
     */
    private int picNum;
    public int getPicNum() { return picNum; }
    public void setPicNum(int v) { picNum = v; }
}
