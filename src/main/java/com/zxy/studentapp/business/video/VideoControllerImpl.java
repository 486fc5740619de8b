/*
 * Connects a Cordova plugin to one ZXYVideoPlayer, which is created on the first startup call and
 * reused after that. Each JavaScript-facing method takes CordovaArgs and a CallbackContext and
 * forwards the command to the player, mostly through runOnUiThread. The player reports events back
 * through this object as ToJsProgressListener and VideoBusinessDbCb. Those events reach JavaScript
 * as kept-alive OK results on the plugin's currentCallbackContext, as strings shaped like
 * {"code":N,"data":"..."}. The isRelease flag tracks whether the last session was torn down, so
 * startup can release it before starting again. Until startup has created the player, most
 * commands return early.
 */
package com.zxy.studentapp.business.video;

import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.veldetra.utils.BasePlugin;
import com.alritec.commonlib.http.HttpUtils;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.db.dao.UserLoginDao;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.impl.ToJsProgressListener;
import com.zxy.video.impl.VideoBusinessDbCb;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.PluginResult;

public class VideoControllerImpl implements ToJsProgressListener,VideoBusinessDbCb {


    /**
     * Supplies the Cordova activity used for UI-thread posts and view lookups, and the
     * currentCallbackContext that every event message is sent on.
     */
    private BasePlugin mbasePlugin;

    /**
     * Stays null until the first startup call, and is kept for later sessions instead of being
     * rebuilt.
     */
    private ZXYVideoPlayer zxyVideoPlayer = null;

    //初始化参数
    private VideoInitBean videoInitBean;

    public VideoControllerImpl(BasePlugin basePlugin) {
        this.mbasePlugin = basePlugin;
    }

    /**
     * Runs on the UI thread: parses the options, sets the first-use flag, creates or reuses the
     * player, ends any running session, then starts the new one. Any exception in these steps goes
     * back to JavaScript through callbackContext.error with the exception text.
     */
    public void startup(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            try {
                //视频初始化
                videoInitBean = GsonInstance.getIntance().fromJson(args.optString(0), VideoInitBean.class);

                String userId = videoInitBean.getOptions().getUserid();
                // isFirst checks the user id in the local store; on a first visit the user is
                // recorded with set, so the next startup for that user sees firstUse false.
                if (new UserLoginDao().isFirst(userId)) {
                    new UserLoginDao().set(userId);
                    videoInitBean.setFirstUse(true);
                }else {
                    videoInitBean.setFirstUse(false);
                }

                if (videoInitBean != null) {
                    videoInitBean.judgeContainAudio();
                }

                //总时长（毫秒），默认为0
                long totalTime = 0L;
                if (videoInitBean != null && videoInitBean.getOptions() != null) {
                    // The options give the total time in seconds, and the player takes
                    // milliseconds; for example 90 becomes 90000.
                    totalTime = videoInitBean.getOptions().getTotalTime() * 1000L;
                }

                // The listeners are registered only when the player is built, so every later
                // session reports through this same object.
                if (zxyVideoPlayer == null) {
                    zxyVideoPlayer = new ZXYVideoPlayer(mbasePlugin.cordova.getActivity());
                    zxyVideoPlayer.setProgressListener(this);
                    zxyVideoPlayer.setDataBaseCallBack(this);
                }
                zxyVideoPlayer.setTotalTime(totalTime);

                //未释放时先释放上一次的播放
                if (!isRelease) {
                    // A session still marked as active is released first, so its touch listener is
                    // removed before the new session starts.
                    release();
                }
                zxyVideoPlayer.startup(videoInitBean);

                // The touch listener goes on the page web view, not on the player. Each
                // finger-down calls videoTipCb(1), and returning false lets the web view still
                // handle the touch.
                mbasePlugin.cordova.getActivity().findViewById(R.id.webview_id).setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        zxyVideoPlayer.videoTipCb(1);
                    }
                    return false;
                });

                // Marks the session active, so the next startup or release call tears it down.
                isRelease = false;
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(e.toString());
            }
        });
    }

    public void curTime(CordovaArgs args, CallbackContext callbackContext){
        // Integer division drops the milliseconds: 12345 ms is reported as "12". If startup has
        // not built the player yet, the answer is "0".
        callbackContext.success(String.valueOf(zxyVideoPlayer == null ? 0 : zxyVideoPlayer.getCurrentPosition() / 1000L));
    }

    public void duration(CordovaArgs args, CallbackContext callbackContext){
        callbackContext.success(String.valueOf(zxyVideoPlayer == null ? 0 : zxyVideoPlayer.getDuration() / 1000L));
    }


    public void hideUi(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.setVisibility(View.GONE);
        });
    }

    public void courseTimeTip(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.courseTimeTip(mbasePlugin.cordova.getActivity());
        });
    }

    public void wifiTip(CordovaArgs args, CallbackContext callbackContext){
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer != null) {
                zxyVideoPlayer.wifiTip();
            }
        });
    }

    public void updateCompletedProgress(CordovaArgs args, CallbackContext callbackContext) {
        // The argument is read on the calling thread, and only the string is passed into the
        // UI-thread task.
        final String completeProgress = args.optString(0);
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.updateCompletedProgress(completeProgress);

        });
    }

    public void showUi(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.setVisibility(View.VISIBLE);
        });
    }

    //是否已释放
    private boolean isRelease = true;


    /**
     * 释放
     */
    private void release() {
        // The flag is set before the null check, so the controller counts as released even when no
        // player exists yet.
        isRelease = true;
        if (zxyVideoPlayer == null) {
            return;
        }
        zxyVideoPlayer.setVisibility(View.GONE);
        zxyVideoPlayer.stateMachine(7);
        // Removes the touch listener that startup put on the web view.
        mbasePlugin.cordova.getActivity().findViewById(R.id.webview_id).setOnTouchListener(null);
    }

    public void release(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> release());
    }

    public void play(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.playContinue();
        });
    }

    public void pause(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if (zxyVideoPlayer == null) {
                return;
            }
            zxyVideoPlayer.stateMachine(1);
        });
    }

    public void seekTo(CordovaArgs args, CallbackContext callbackContext) {
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            try {
                // args.get(0) must be a String holding a whole number of seconds. A different type
                // or a value that does not parse goes to the catch block, which seeks to 0.
                String position = (String) args.get(0);

                long seekPosition = Long.parseLong(position);
                //如果传入时长等于总时长，从头开始播放
                long totalTime = zxyVideoPlayer.getDuration() / 1000L;
                // The duration is compared in whole seconds. For example, a 300500 ms video gives
                // 300, so a seek to "300" starts again from 0.
                if (seekPosition == totalTime) {
                    seekPosition = 0;
                }
                zxyVideoPlayer.seekTo(seekPosition * 1000L);
            } catch (Exception e) {
                zxyVideoPlayer.seekTo(0L);
                e.printStackTrace();
            }

        });
    }

    public void display(CordovaArgs args, CallbackContext callbackContext) {
        // Unlike most commands here, this call goes straight to the player on the calling thread.
        int type = args.optInt(0);

        zxyVideoPlayer.display(type);
    }

    public void onDestroy() {
        if (zxyVideoPlayer != null) {
            zxyVideoPlayer.release();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change sends code 16, the same code onPrepare sends.
        sendToJsMsg(16, "");
    }

    public void sendToJsMsg(int code, String msg){
        // When the plugin has no current callback context, the message is dropped.
        if (null != mbasePlugin.currentCallbackContext) {
            // For example, code 17 with an empty msg gives {"code":17,"data":""}.
            String resultJson = "{\"code\":" + code + ",\"data\":\"" + msg + "\"}";
            PluginResult result = new PluginResult(PluginResult.Status.OK, resultJson);
            // Keeping the callback lets one JavaScript callback receive every later event, not
            // just the first one.
            result.setKeepCallback(true);
            mbasePlugin.currentCallbackContext.sendPluginResult(result);
        }
    }

    //ToJsProgressListener回调

    @Override
    public void onProgressCallback(long currentProgress, long completedProgress) {
        Log.e("Progress",currentProgress + "&1" + completedProgress);
        // Code 22 carries both values joined by "&"; for example current 42 and completed 30 give
        // "42&30".
        sendToJsMsg(22, currentProgress + "&" + completedProgress);
    }

    @Override
    public void onPrepare() {
        sendToJsMsg(16, "");
    }

    @Override
    public void onComplete() {
        sendToJsMsg(19, "");
    }

    @Override
    public void onLastTimeData() {
        //返回进度100%
        if (videoInitBean != null) {
            // The total time from the init options is sent as both current and completed progress,
            // which reports 100%, and is followed by code 21.
            long progress = videoInitBean.getOptions().getTotalTime();
            Log.e("Progress", progress + "&2" + progress);

            sendToJsMsg(22, progress + "&" + progress);
            sendToJsMsg(21, "");
        }
    }


    @Override
    public void sendToJS(int type, String data) {
        if (null != mbasePlugin.currentCallbackContext) {
            String resultJson = "{\"code\":" + type + ",\"data\":\"" + data + "\"}";
            PluginResult result = new PluginResult(PluginResult.Status.OK, resultJson);
            result.setKeepCallback(true);
            mbasePlugin.currentCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void sendToJS(int type, HashMap map) {
        if (null != mbasePlugin.currentCallbackContext) {
            // Each map entry becomes a field with a quoted string value after "code". For example,
            // type 5 with {a=1} gives {"code":5,"a":"1"}. The order of the fields follows HashMap
            // iteration.
            Iterator iterator = map.keySet().iterator();
            String data ="{";
            data += "\"code\":" + type + ",";
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = map.get(key);
                data += "\"" + key + "\":\"" + value + "\"";
                // A comma is added only when another entry follows, so there is no trailing comma.
                if(iterator.hasNext()){
                    data += ",";
                }
            }
            data += "}";
            PluginResult result = new PluginResult(PluginResult.Status.OK, data);
            result.setKeepCallback(true);
            mbasePlugin.currentCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onPause() {
        sendToJsMsg(17, "");
    }

    @Override
    public void onPlay() {
        sendToJsMsg(18, "");
    }

    @Override
    public void onPlaying() {
        sendToJsMsg(21,"");
    }

    @Override
    public void onStart() {
        sendToJsMsg(20, "");
    }
    //全屏/小窗事件
    @Override
    public void fullScreen() {
        sendToJsMsg(23, "");
    }

    //返回事件
    @Override
    public void videoBack() {
        sendToJsMsg(25, "");
    }

    @Override
    public void videoChangeAudio() {
        sendToJsMsg(32,"");
    }

    @Override
    public void videoTipTimeout(int time) {
        sendToJsMsg(36,String.valueOf(time));
    }

    @Override
    public void videoProgressFlush() {
        sendToJsMsg(37,"");
    }

    //标记该用户已不是首次使用

    @Override
    public void setFistUse(boolean b, String userId) {
        // Writes the not-first-use mark for this user through UserLoginDao.
        new UserLoginDao().notFist(userId);
    }

    @Override
    public void m3u8Token(String documentId, String m3u8Url) {

        // The request goes to the m3u8 URL with "?attachmentId=" and the document id added. On
        // success the whole response body is passed to the player as its m3u8 token.
        HttpUtils.getInsatance(mbasePlugin.cordova.getActivity())
                .getRequest(m3u8Url.concat("?attachmentId=").concat(documentId), new HttpUtils.HttpCallback() {
                    @Override
                    public void sucCallback(Response response) throws IOException {
                        zxyVideoPlayer.setM3u8Token(response.body().string());
                    }

                    @Override
                    public void failedCallback(String e) {

                    }
                });
    }

    public void ActivityOnResume(boolean multitasking) {
        if (zxyVideoPlayer != null) {
            // Forwards the activity's pause state to the player when a player exists.
            zxyVideoPlayer.isActivityPause(false);
        }
    }

    public void ActivityOnPause(boolean multitasking) {
        if (zxyVideoPlayer != null) {
            zxyVideoPlayer.isActivityPause(true);
        }
    }

    public void updateQuestionBarrageInfo(CordovaArgs args) {
        String questionBarrageInfo = args.optString(0);
        if (zxyVideoPlayer != null) {
            // Passes the raw first argument to the player on the calling thread.
            zxyVideoPlayer.updateQuestionBarrageInfo(questionBarrageInfo);
        }
    }
}
