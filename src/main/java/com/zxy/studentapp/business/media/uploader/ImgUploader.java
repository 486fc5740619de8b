/*
 * Adds no behaviour of its own. The constructor passes picUrl, the controller, the cloud-file flag
 * and the company id to UploadBusinessImpl.
 */
package com.zxy.studentapp.business.media.uploader;

import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;

/** Uploads pictures to the photo object's URL. */
public class ImgUploader extends UploadBusinessImpl {
    public ImgUploader(String picUrl, String keyfileUrl, MediaController mediaController, boolean useCloudFile, String companyId) {
        super(picUrl, mediaController, useCloudFile, companyId);
    }
}
