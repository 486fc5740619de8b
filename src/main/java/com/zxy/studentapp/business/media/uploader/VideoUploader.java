/*
 * Adds no behaviour of its own. The constructor hands videoUrl, the controller, the cloud-file
 * flag and the company id to UploadBusinessImpl.
 */
package com.zxy.studentapp.business.media.uploader;

import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;

/** Uploads videos to the video object's URL. */
public class VideoUploader extends UploadBusinessImpl {
    public VideoUploader(String videoUrl, String keyfileUrl, String picUrl, MediaController mediaController, boolean useCloudFile, String companyId) {
        super(videoUrl, mediaController, useCloudFile, companyId);
    }
}
