/*
 * Handles the result of an album pick. The returned paths are split into images and videos, and
 * images are uploaded straight away. Videos are transcoded with FFmpeg and uploaded in batches,
 * optionally reporting progress to JS. Subclasses supply how the picker is opened.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.bean.VideoUploadProgress;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.ui.dialog.TransLoading;
import com.zxy.studentapp.business.media.uploader.FileUploader;
import com.zxy.studentapp.business.media.uploader.ImgUploader;
import com.zxy.studentapp.business.media.uploader.VideoUploader;
import com.zxy.studentapp.business.media.util.FFmpegCmds;

import io.reactivex.Observable;

import java.util.ArrayList;

public abstract class AlbumDispatcher extends BaseDispatcher {

    private static final String TAG = "AlbumDispatcher";

    public AlbumDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void getResult(Intent data) {
        // Both uploaders are built from the bean before the result is read. The media uploader is
        // a FileUploader when withFile is set and a VideoUploader otherwise.
        UploadBusinessImpl imgUploader=new ImgUploader(dispatcherDetailBean.getPicUrl(), dispatcherDetailBean.getKeyfileUrl(), mediaController,dispatcherDetailBean.isUseCloudFile(),dispatcherDetailBean.getCompanyId());
        UploadBusinessImpl mediaUploader = dispatcherDetailBean.isWithFile() ?
                new FileUploader(dispatcherDetailBean.getFileUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(), mediaController,dispatcherDetailBean.isUseCloudFile(),dispatcherDetailBean.getCompanyId()) :
                new VideoUploader(dispatcherDetailBean.getVideoUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(),
                        mediaController,dispatcherDetailBean.isUseCloudFile(),dispatcherDetailBean.getCompanyId());
        // "-1" is sent to JS before the paths are checked, even when the list turns out empty.
        mediaController.sendMsgToJs("-1");
        ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("outputList");
        if (paths.size() == 0) return;

        ArrayList<String> imgs = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        for (String path : paths
        ) {
            // Only paths ending in ".mp4" are videos, so "/x/mp4dir/a.jpg" stays an image.
            if (path.endsWith(".mp4")) {
                videos.add(path);
            } else {
                imgs.add(path);
            }
        }
        if (imgs.size() > 0) {
            // Image upload progress is not passed on to JS.
            imgUploader.upload(imgs, (progress, total) -> {

            });
        }

        if (videos.size() > 0) {
            // Dismissed in both the success and the error branch below.
            TransLoading transLoading = new TransLoading(mediaController.cordovaPlugin.cordova.getActivity());
            // Videos are transcoded first, then uploaded together
            Observable.fromIterable(videos)
                    .flatMap(path -> {
                                return FFmpegCmds.processFFmpeg(mediaController.cordovaPlugin.cordova.getActivity(), path);
                            }
                    ).buffer(256)
                    .subscribe(
                            transcodedPaths -> {

                                ArrayList<String> result = new ArrayList<>();
                                for (String path : transcodedPaths
                                ) {
                                    result.add(path);
                                }
                                transLoading.dismiss();
                                mediaUploader.upload(result, (progress, total) -> {

                                    // Progress JSON is sent only when the request asked for
                                    // videoNeedProgress.
                                    if (dispatcherDetailBean.isVideoNeedProgress()) {
                                        mediaController.sendMsgToJs(GsonInstance.getIntance().toJson(new VideoUploadProgress(progress, total)));
                                    }
                                });

                            }, e -> {
                                // Any transcoding error ends the stream, so none of the videos in
                                // that run are uploaded.
                                transLoading.dismiss();
                                ToastUtils.showInMainLooper(mediaController.cordovaPlugin.cordova.getActivity().getString(R.string.ffmpeg_trans_fail), mediaController.cordovaPlugin.cordova.getActivity());
                            });
        }

    }
}
