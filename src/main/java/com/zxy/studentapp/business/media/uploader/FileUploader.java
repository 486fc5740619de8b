/*
 * Adds no behaviour of its own. The constructor hands fileUrl, the controller, the cloud-file flag
 * and the company id to UploadBusinessImpl.
 */
package com.zxy.studentapp.business.media.uploader;

import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;

/** Uploads documents and media to the file object's URL. */
public class FileUploader extends UploadBusinessImpl {
    public FileUploader(String fileUrl, String keyfileUrl, String picUrl, MediaController mediaController, boolean useCloudFile, String companyId) {
        super(fileUrl, mediaController, useCloudFile, companyId);
    }
}
