/*
 * Records a short video with the Recorder activity under request code 18. After the result, the
 * video is passed through FFmpegCmds.transOption, and the recorded file is then uploaded with
 * FileUploader or VideoUploader. When requested, progress is sent to JS as JSON.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.kanade.recorder.Recorder;
import com.kanade.recorder.RecorderResult;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.bean.VideoUploadProgress;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.uploader.FileUploader;
import com.zxy.studentapp.business.media.uploader.VideoUploader;
import com.zxy.studentapp.business.media.util.FFmpegCmds;

import java.util.ArrayList;

public class ShortVideoDispatcher extends BaseDispatcher {
    public ShortVideoDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        // parseDetail sets this from a non-zero video "num", and openShortVideo forces it true;
        // otherwise only a toast is shown.
        if (dispatcherDetailBean.isWithShortVideo()) {
            Intent intent = Recorder.newIntent(basePlugin.cordova.getActivity(), "", dispatcherDetailBean.isLongVideo(),
                    dispatcherDetailBean.isKeepRecordVideo(), dispatcherDetailBean.getRecordVideoOption());
            basePlugin.cordova.startActivityForResult(basePlugin, intent, BusinessControllerImpl.SHORT_VIDEO);
        } else {
            ToastUtils.show(basePlugin.cordova.getActivity(), basePlugin.cordova.getActivity().getResources().getString(R.string.only_one_video));
        }
    }

    @Override
    public void getResult(Intent data) {
        UploadBusinessImpl uploadBusiness = dispatcherDetailBean.isWithFile() ? new FileUploader(dispatcherDetailBean.getFileUrl(), dispatcherDetailBean.getKeyfileUrl(),
                dispatcherDetailBean.getPicUrl(), mediaController,dispatcherDetailBean.isUseCloudFile(),dispatcherDetailBean.getCompanyId()) :
                new VideoUploader(dispatcherDetailBean.getVideoUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(), mediaController,dispatcherDetailBean.isUseCloudFile(),dispatcherDetailBean.getCompanyId());
        // The recorder returns its result as a RecorderResult in the "arg_result" extra.
        RecorderResult videoResult = (RecorderResult) data.getExtras().get("arg_result");
        ArrayList<String> videoPath = new ArrayList<>();
        videoPath.add(videoResult.getFilepath());
        // This path sends "1" before transcoding, where the album and camera paths send "-1".
        mediaController.sendMsgToJs("1");

        // Upload starts for each value transOption emits. The emitted value is ignored, and the
        // path recorded above is what gets uploaded. A failed transcoding shows a toast instead.
        FFmpegCmds.transOption(basePlugin.cordova.getActivity(), videoResult.getFilepath())
                .subscribe(v -> {
                    uploadBusiness.upload(videoPath, (progress, total) -> {

                        if (dispatcherDetailBean.isVideoNeedProgress()) {
                            mediaController.sendMsgToJs(GsonInstance.getIntance().toJson(new VideoUploadProgress(progress, total)));
                        }
                    });
                }, e -> ToastUtils.showInMainLooper(basePlugin.cordova.getActivity().getString(R.string.ffmpeg_trans_fail), basePlugin.cordova.getActivity()));
    }
}
