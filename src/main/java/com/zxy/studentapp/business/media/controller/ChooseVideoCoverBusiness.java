/*
 * Makes a cover for a local video and uploads it, all on a pool thread so the main thread is not
 * blocked. It reads the first frame, writes it as a JPEG in the cache, tells the page with
 * sendMsgToJs("-1"), and then hands the one path to ImgUploader. No dispatcher is used, so this
 * flow never opens a screen or waits for an activity result.
 */
package com.zxy.studentapp.business.media.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;
import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;
import com.zxy.studentapp.business.media.uploader.ImgUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Takes the first frame of the local video as its cover, saves it as a JPEG in the cache and
 * uploads it to the photo object's URL. A video without a frame shows trans_img_failed.
 */
public class ChooseVideoCoverBusiness extends BusinessControllerImpl {
    public ChooseVideoCoverBusiness(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        super(basePlugin, mediaController, dispatcherDetailBean);
    }

    @Override
    public void display() {
        // Taken before the task is submitted, so the pool thread uses this one activity for files
        // and toasts.
        Activity activity = basePlugin.cordova.getActivity();
        ZXYThreadPools.getInstance().submit(() -> {
            // The timestamp in the name gives each call its own file.
            File cover = new File(activity.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(dispatcherDetailBean.getLocalIndexPath());
                // Asks for the frame at time 0; a null frame makes compress throw, and the catch
                // below handles that.
                Bitmap frame = retriever.getFrameAtTime(0);
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } catch (Exception e) {
                ToastUtils.showInMainLooper(activity.getString(R.string.trans_img_failed), activity);
                // The return skips the page message and the upload, so the page gets nothing when
                // no cover was made.
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(cover.getPath());
            // Sent only after the JPEG is written, and before the upload begins.
            mediaController.sendMsgToJs("-1");
            new ImgUploader(dispatcherDetailBean.getPicUrl(), dispatcherDetailBean.getKeyfileUrl(), mediaController,
                    dispatcherDetailBean.isUseCloudFile(), dispatcherDetailBean.getCompanyId()).upload(paths, (progress, total) -> {
            });
        });
    }
}
