/*
 * Lets JavaScript pick pictures through an image selector and upload them one after another to a
 * server URL it supplies. After camera permission is confirmed or granted, the selector opens; its
 * result list is queued in picList and drained by UploadHandler messages. Each message starts one
 * upload, and each server response triggers the next, until the queue is empty. Progress is
 * streamed back on the last callback stored by execute: "1" at the start, the collected responses
 * as one list at the end, or "0" on a failure.
 */
package com.veldetra.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sinosoft.dlzx.R;
import com.yongchun.library.view.ImageSelectorActivity;
import com.alritec.commonlib.http.HttpUtils;
import com.alritec.commonlib.utils.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class PictureUtils extends CordovaPlugin {

    private static final String ACTION_CAP = "capture";
    private static final String REQUEST_PERMISSION = "permission";
    private static final String ACTION_PHOTO_SINGAL = "photoSingal";
    private static final String ACTION_PHOTO_MULTIPLE = "photoMultiple";
    // 跳转到相机动态权限请求
    public static final int CAMERA_REQUEST_CODE = 0x1000;
    // 跳转到相册动态权限请求
    public static final int PICTURE_REQUEST_CODE = 0x1010;
    // 跳转普通
    public static final int NORMAL_REQUEST_CODE = 0x1110;
    /**
     * Replaced by every execute call, so messages from an upload in progress go to the most recent
     * caller.
     */
    private CallbackContext mCallbackContext = null;
    // 当前插件的activity
    private Activity mContext = null;
    /**
     * Static and overwritten by each selection action; a value of 0 stops the selector from
     * opening.
     */
    private static int MAX_NUM = 3;

    /**
     * Upload target read by startUp, set by either selection action.
     */
    private static String hostUrl;
    private static String apkPath;

    /**
     * Paths waiting to be uploaded; the handler removes them from the front.
     */
    private ArrayList<String> picList = new ArrayList<>();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        mCallbackContext = callbackContext;
        mContext = cordova.getActivity();

        //单选上传
        if (ACTION_PHOTO_SINGAL.equals(action)) {
            hostUrl = args.getString(0);
            MAX_NUM = args.getInt(1);
            // When permission is missing, a request is made and selection resumes from
            // onRequestPermissionResult with the same code.
            if (checkPermission(CAMERA_REQUEST_CODE)) {
                gotoSingal();
            }
            return true;
        }
        //相册多选上传
        if (ACTION_PHOTO_MULTIPLE.equals(action)) {
            hostUrl = args.getString(0);
            MAX_NUM = args.getInt(1);
            if (checkPermission(PICTURE_REQUEST_CODE)) {
                gotoMutil();
            }
            return true;
        }

        if (REQUEST_PERMISSION.equals(action)) {
            // NORMAL_REQUEST_CODE has no case in onRequestPermissionResult, so this action only
            // prompts and sends no result.
            checkPermission(NORMAL_REQUEST_CODE);
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean judgeNum(){
        // A limit of 0 shows a toast instead of opening the selector.
        if (MAX_NUM == 0) {
            ToastUtils.show(cordova.getActivity(), cordova.getActivity().getString(R.string.too_many_pic));
            return false;
        }
        return true;
    }

    //单选图片
    private void gotoSingal() {
        if (judgeNum()) {
            // Both selection modes use request code 0x42, so onActivityResult handles them
            // together; they differ only in the second argument.
            Intent intent = ImageSelectorActivity.getInitIntent(mContext, MAX_NUM, 2, true, false, true, 1, false, false, "");
            cordova.startActivityForResult(this, intent, 0x42);
        }

    }

    //打开相册
    private void gotoMutil() {
        if (judgeNum()) {
            Intent intent = ImageSelectorActivity.getInitIntent(mContext, MAX_NUM, 1, true, false, true, 1, false, false, "");
            cordova.startActivityForResult(this, intent, 0x42);
        }
    }

    //检查相机权限
    private boolean checkPermission(int code) {
        // Only CAMERA is checked; when it is already granted, storage permission is not requested
        // here.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cordova.requestPermissions(this, code, new String[]{
                    android.Manifest.permission.CAMERA
                    , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
            return false;
        } else {
            return true;
        }
    }

    public void sendMessageToJS(String str) {
        if (mCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, str);
            // Keeping the callback lets one JavaScript callback receive several results in a row.
            result.setKeepCallback(true);
            mCallbackContext.sendPluginResult(result);
        }
    }

    public void upload(ArrayList<String> list) {
        picList.clear();
        picList.addAll(list);
        // Message 3 is queued before 4, so JavaScript hears "1" and resList is cleared before the
        // first file is sent.
        jsHander.sendEmptyMessage(3);
        jsHander.sendEmptyMessage(4);

    }

    /**
     * Message codes: 0 failure, 1 one response, 2 all done, 3 start, 4 upload the next path.
     */
    static class UploadHandler extends Handler {

        private WeakReference<PictureUtils> mReference;

        ArrayList<String> resList = new ArrayList<>();
        UploadHandler(PictureUtils plugin) {
            mReference = new WeakReference<>(plugin);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference keeps the plugin collectable; get returns null once it is gone.
            PictureUtils utils = mReference.get();
            switch (msg.what) {
                case 0:
                    //上传失败，返回js
                    utils.sendMessageToJS("0");
                    break;
                case 1:
                    String res = (String) msg.obj;
                    resList.add(res);
                    // Requesting the next upload only after a response keeps uploads strictly one
                    // at a time.
                    sendEmptyMessage(4);
                    break;
                case 2:
                    // ArrayList.toString gives the form "[a, b]".
                    utils.sendMessageToJS(resList.toString());
                    break;
                case 3:
                    //开始上传，通知js
                    utils.sendMessageToJS("1");
                    resList.clear();
                    break;
                case 4:
                    try {
                        // An empty queue makes remove(0) throw, which ends the run. With two paths
                        // the sequence is 3, 4, 1, 4, 1, 4, then 2.
                        String picPath = utils.picList.remove(0);
                        utils.startUp(picPath);
                    } catch (Exception e) {
                        sendEmptyMessage(2);
                    }
                    break;
            }
        }
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the thread creating the plugin.
     */
    private final Handler jsHander = new UploadHandler(this);

    private void startUp(String picPath) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Form fields sent with the upload: the file path and a cutSize value.
        map.put("file", picPath);
        map.put("cutSize", "300,300");
        HttpUtils.getInsatance(cordova.getActivity()).uploadFile(hostUrl, map, MediaType.parse("image/png"), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                Message msg = jsHander.obtainMessage();
                msg.what = 1;
                // A missing body adds a null entry to the result list.
                msg.obj = response.body() != null ? response.body().string() : null;
                jsHander.sendMessage(msg);
            }

            @Override
            public void failedCallback(String msg) {
                // 上传失败
                Message failedMsg = jsHander.obtainMessage();
                // A failure sends "0" and starts no further uploads; remaining paths stay queued
                // until the next upload clears them.
                failedMsg.what = 0;
                jsHander.sendMessage(failedMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == 0x42) {
            // The selector returns the chosen paths under "outputList", which become the new
            // upload queue.
            ArrayList<String> images = (ArrayList<String>) intent.getSerializableExtra("outputList");
            upload(images);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Only the first result, the camera permission, decides whether selection continues.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                gotoSingal();
                break;
            case PICTURE_REQUEST_CODE:
                gotoMutil();
                break;
        }
    }

}
