/*
 * Routes each media request from the Cordova plugin to one business controller. Each entry point
 * checks runtime permissions, turns the JS arguments into a DispatcherDetailBean, builds the
 * matching business object and calls display(). The chosen controller is kept in
 * businessController so that later onActivityResult and handleDispatch calls reach it. The latest
 * CallbackContext is kept so that sendMsgToJs answers the most recent request. initUi goes through
 * an RxJava emitter so that bursts of requests are thinned before uiConsumer runs.
 */
package com.zxy.studentapp.business.media.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldetra.utils.BasePlugin;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

public class MediaController {
    private BusinessControllerImpl businessController;
    private CallbackContext callback;
    private CordovaInterface cordovaInterface;
    public BasePlugin cordovaPlugin;
    /** Assigned inside the create lambda while the constructor subscribes. */
    private ObservableEmitter<CordovaArgs> taskEmitter;

    public MediaController(BasePlugin cordovaPlugin, CordovaInterface cordovaInterface) {
        this.cordovaPlugin = cordovaPlugin;
        this.cordovaInterface = cordovaInterface;
        // Repeated requests within two seconds are ignored
        Observable.create((ObservableOnSubscribe<CordovaArgs>) emitter -> taskEmitter = emitter)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(cordovaArgs -> {
                    // Called only for requests that pass throttleFirst: the first one in each 2000
                    // ms window.
                    uiConsumer(cordovaArgs);
                });
    }

    public void initUi(CordovaArgs args, CallbackContext callbackContext) {
        // The callback is replaced before emitting, even when the throttle then drops the
        // arguments, so replies go to the latest caller.
        callback = callbackContext;
        taskEmitter.onNext(args);
    }

    private void uiConsumer(CordovaArgs args) {
        // When either check returns false, the request ends here and nothing is sent back through
        // the callback.
        if (PhoneUtils.checkCameraPermission(cordovaPlugin.cordova.getActivity()) &&
                PhoneUtils.checkSDPermission(cordovaPlugin.cordova.getActivity())) {
            DispatcherDetailBean detail = parseDetail(args);
            BusinessControllerImpl controller;
            // Selection order is file, then a non-empty video url, then camera, then plain
            // pictures. For example, a photo object with byCamera true plus a video object with an
            // empty url gives OnlyCameraBusiness.
            if (detail.isWithFile()) {
                controller = new WithFileBusiness(cordovaPlugin, this, detail);
            } else {
                if (!TextUtils.isEmpty(detail.getUploadVideo())) {
                    if (detail.isOnlyAlbumVideo()) {
                        controller = new OnlyVideoBusiness(cordovaPlugin, this, detail);
                    } else {
                        controller = new PictureAndVideoBusiness(cordovaPlugin, this, detail);
                    }
                } else if (detail.isByCamera()) {
                    controller = new OnlyCameraBusiness(cordovaPlugin, this, detail);
                } else {
                    controller = new PicturenBusiness(cordovaPlugin, this, detail);
                }
            }
            // Replaces any earlier controller, so later activity results go to this request's
            // controller.
            businessController = controller;
            businessController.display();

        }

    }

    public void openShortVideo(CordovaArgs args, CallbackContext callbackContext) {
        callback = callbackContext;
        if (PhoneUtils.checkAudioPermission(cordovaPlugin.cordova.getActivity()) &&
                PhoneUtils.checkCameraPermission(cordovaPlugin.cordova.getActivity()) &&
                PhoneUtils.checkSDPermission(cordovaPlugin.cordova.getActivity())) {
            DispatcherDetailBean detail = parseDetail(args);
            // Forced true whatever "num" the video object carried.
            detail.setWithShortVideo(true);
            businessController = new ShortVideoBusiness(cordovaPlugin, this, detail);
            businessController.display();
        }

    }

    public void chooseVideoCover(CordovaArgs args, CallbackContext callbackContext) {
        callback = callbackContext;
        // A missing storage permission returns silently; only path problems show a toast.
        if (!PhoneUtils.checkSDPermission(cordovaPlugin.cordova.getActivity())) return;
        DispatcherDetailBean detail = parseDetail(args);
        if (TextUtils.isEmpty(detail.getLocalIndexPath())) {
            ToastUtils.showInMainLooper(cordovaInterface.getActivity().getString(R.string.not_oright_local_path), cordovaInterface.getActivity());
            return;
        }

        File videoFile = new File(detail.getLocalIndexPath());
        if (!videoFile.exists()) {
            ToastUtils.showInMainLooper(cordovaInterface.getActivity().getString(R.string.not_local_path), cordovaInterface.getActivity());
            return;
        }
        businessController = new ChooseVideoCoverBusiness(cordovaPlugin, this, detail);
        businessController.display();
    }

    /**
     * Reads every argument object in order. screenSwitch, useCloudFile and companyId are rewritten
     * by each object, so the last object wins. Typed fields are filled only for "photo", "video"
     * or "file". Missing keys fall back to the opt* defaults: false, 0 or "". For example,
     * [{type:"video",num:1,url:"u"}] sets needVideo and withShortVideo to true and both videoUrl
     * and uploadVideo to "u".
     */
    private DispatcherDetailBean parseDetail(CordovaArgs args) {
        DispatcherDetailBean dispatcherDetailBean = new DispatcherDetailBean();
        for (int i = 0; i < args.getLength(); i++) {
            JSONObject jsonObject = args.optJSONObject(i);
            String type = jsonObject.optString("type");
            dispatcherDetailBean.setScreenSwitch(jsonObject.optBoolean("screenSwitch"));
            dispatcherDetailBean.setUseCloudFile(jsonObject.optBoolean("useCloudFile"));
            dispatcherDetailBean.setCompanyId(jsonObject.optString("companyId"));
            if ("photo".equals(type)) {
                dispatcherDetailBean.setPicNum(jsonObject.optInt("num"));
                dispatcherDetailBean.setByCamera(jsonObject.optBoolean("byCamera"));
                dispatcherDetailBean.setPicUrl(jsonObject.optString("url"));
                dispatcherDetailBean.setLocalIndexPath(jsonObject.optString("localIndexPath"));
                // The photo's take-picture options are read from the "recordVideoOption" key.
                dispatcherDetailBean.setTakePicOption(jsonObject.optString("recordVideoOption"));
            } else if ("video".equals(type)) {
                dispatcherDetailBean.setWithShortVideo(jsonObject.optInt("num") != 0);
                dispatcherDetailBean.setNeedVideo(jsonObject.optInt("num") != 0);
                dispatcherDetailBean.setVideoUrl(jsonObject.optString("url"));
                dispatcherDetailBean.setUploadVideo(jsonObject.optString("url"));
                dispatcherDetailBean.setLongVideo(jsonObject.optBoolean("isLong"));
                dispatcherDetailBean.setOnlyAlbumVideo(jsonObject.optBoolean("onlyAlbumVideo"));
                dispatcherDetailBean.setVideoNeedProgress(jsonObject.optBoolean("videoNeedProgress"));
                dispatcherDetailBean.setKeepRecordVideo(jsonObject.optBoolean("keepRecordVideo"));
                dispatcherDetailBean.setRecordVideoOption(jsonObject.optString("recordVideoOption"));
                // keyurl is also set by "file" objects, so whichever comes later wins.
                dispatcherDetailBean.setKeyfileUrl(jsonObject.optString("keyurl"));
            } else if ("file".equals(type)) {
                dispatcherDetailBean.setWithFile(true);
                dispatcherDetailBean.setFileUrl(jsonObject.optString("url"));
                dispatcherDetailBean.setKeyfileUrl(jsonObject.optString("keyurl"));
            }
        }

        return dispatcherDetailBean;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, results without data, and results arriving before any controller
        // exists are all dropped.
        if (resultCode == Activity.RESULT_OK && data != null && businessController != null) {
            businessController.upload(requestCode, data);
        }
    }

    public void sendMsgToJs(String result) {
        // Goes to the callback of the most recent initUi, openShortVideo or chooseVideoCover call.
        cordovaPlugin.sendMessageToJSBySelfCallback(result, callback);
    }

    public void handleDispatch(int type) {
        // Precondition: a display path must already have set businessController.
        businessController.dispatchBusiness(type);
    }

}
