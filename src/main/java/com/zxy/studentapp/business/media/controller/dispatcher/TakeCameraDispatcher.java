/*
 * Opens ImageSelectorActivity to take photos under request code 20, choosing the front camera from
 * the JSON options. On the result it compresses, rotates and uploads the returned photo with
 * ImgUploader. File work runs on the io scheduler and the upload starts on the main thread.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;
import android.media.ExifInterface;

import com.veldetra.utils.BasePlugin;
import com.yongchun.library.utils.CropUtil;
import com.yongchun.library.view.ImageSelectorActivity;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.bean.TakePhotoOptionBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.uploader.ImgUploader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TakeCameraDispatcher extends BaseDispatcher {
    public TakeCameraDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        // parseDetail fills this from the photo object's "recordVideoOption" key.
        String takePhotoInfo = dispatcherDetailBean.getTakePicOption();
        boolean frontCamera = false;
        // With no options, or when Gson yields null, the back camera is used.
        if (takePhotoInfo != null) {
            TakePhotoOptionBean params = GsonInstance.getIntance().fromJson(takePhotoInfo, TakePhotoOptionBean.class);
            if (params != null) {
                frontCamera = params.isFrontCamera();
            }
        }
        Intent intent = ImageSelectorActivity.getInitIntent(basePlugin.cordova.getActivity(),
                dispatcherDetailBean.getPicNum(), 2, true,
                false,
                true,
                !dispatcherDetailBean.isNeedVideo() ? 1 : 2,
                true,
                frontCamera,
                "");
        basePlugin.cordova.startActivityForResult(basePlugin, intent, BusinessControllerImpl.CAMERA);
    }

    @Override
    public void getResult(Intent data) {
        UploadBusinessImpl imgUploader = new ImgUploader(dispatcherDetailBean.getPicUrl(), dispatcherDetailBean.getKeyfileUrl(), mediaController, dispatcherDetailBean.isUseCloudFile(), dispatcherDetailBean.getCompanyId());

        ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("outputList");
        // "-1" is sent to JS before any processing starts.
        mediaController.sendMsgToJs("-1");

        // Only the first photo is compressed, rotated upright and uploaded
        Observable.fromIterable(paths)
                .take(1)
                .map(path -> {
                            // Orientation is read before compressPic touches the file, and the
                            // saved value is then used for the rotation. An exception here goes to
                            // the error handler below.
                            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            CropUtil.compressPic(path);
                            CropUtil.rotateFileImgOrientation(path, orientation);
                            return path;
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.add(path);
                    imgUploader.upload(photoPaths, (progress, total) -> {

                    });
                }, e -> {
                    // On failure only a toast is shown and nothing is uploaded.
                    ToastUtils.showInMainThread(basePlugin.cordova.getActivity().getString(R.string.trans_img_failed), basePlugin.cordova.getActivity());
                });
    }
}
