/*
 * Routes live-class and replay requests from the web layer to the native players. startLive stores
 * its arguments in an init bean, fetches the room details, and then picks one of three paths: the
 * teacher's mobile broadcast, a PC live run by a player controller, or a mobile-terminal live
 * opened for watching. The init bean, the details, the PC controller, the replay controller and
 * the player view are shared fields that later calls read. The player view is created in
 * initialize, so initialize must run before the calls that use it without a null check.
 */
package com.zxy.studentapp.business.live.controller;

import android.content.res.Configuration;

import com.veldetra.utils.LivePlugin;
import com.gensee.entity.ChatMsg;
import com.gensee.vod.VodSite;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.gensee.GenseeLive;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.bean.Lecturer;
import com.zxy.studentapp.business.live.impl.PlayerSdkController;
import com.zxy.studentapp.business.live.impl.RtsdkController;
import com.zxy.studentapp.business.live.impl.VodController;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 直播插件入口
 */

public class GenseeNewController implements LiveConInter {


    /**
     * Built from the web arguments in startLive and later read by vod and onResume; null until
     * startLive runs.
     */
    private GenssInitBean genssInitBean;
    /**
     * Parsed from the details response inside startLive's callback, so it stays null until that
     * request answers.
     */
    private GenseeDetailBean genseeDetailBean;
    private LivePlugin mBasePlugin;
    /**
     * Assigned only in the PC branch with status 2: an RtsdkController when judgeLecture answers
     * "true", otherwise a PlayerSdkController.
     */
    private PcLiveOptionInter pcLiveOptionInter;
    /**
     * Created once in initialize; toast, hideDoc, getCollect and onConfigurationChanged call it
     * without a null check.
     */
    private PcPlayerView pcPlayerView;
    private VodController vodController;
    /**
     * Set in the mobile-broadcast branch; onResume clears it and reports status 0 once.
     */
    boolean intoMobilePublish = false;//是否进入了移动端老师 直播

    public GenseeNewController(LivePlugin basePlugin) {
        this.mBasePlugin = basePlugin;

    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Both SDKs are set up with the activity context before any live or replay call can use
        // them.
        VodSite.init(cordova.getActivity(), null);
        GenseeLive.initConfiguration(cordova.getActivity().getApplicationContext());
        // The guard keeps one view across repeated initialize calls; initView is posted to the UI
        // thread because it builds views.
        if (pcPlayerView == null) {
            pcPlayerView = new PcPlayerView(mBasePlugin.cordova.getActivity(), mBasePlugin);
            mBasePlugin.cordova.getActivity().runOnUiThread(() -> pcPlayerView.initView());
            PcLiveMessageHandler.getInstance().setLivePlugin(mBasePlugin);
        }
    }


    @Override
    public void vod(CordovaArgs args, CallbackContext callbackContext) {
        // Created on first use and reused; it receives whatever beans startLive has stored so far,
        // plus arguments 1 and 2.
        if (vodController == null) {
            vodController = new VodController(mBasePlugin.cordova.getActivity(), pcPlayerView);
        }
        vodController.initVod(genseeDetailBean, genssInitBean, args.optString(1), args.optString(2));
    }

    @Override
    public void toast(CordovaArgs args, CallbackContext callbackContext) {
        pcPlayerView.toast(args.optString(0));
    }

    @Override
    public void hideDoc(CordovaArgs args, CallbackContext callbackContext) {
        // pcLiveOptionInter exists only after a PC live with status 2 has started; without it the
        // documents are treated as empty.
        pcPlayerView.optionDoc(args.optBoolean(0), pcLiveOptionInter != null ? pcLiveOptionInter.isDocsEmpty() : true);
    }

    @Override
    public void leaveLive(CordovaArgs args, CallbackContext callbackContext) {
        // Teardown goes PC live, then replay, then the player view, and only then is code "7" sent
        // to the web layer.
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onRelease();
        }

        if (vodController != null) vodController.releaseVod(pcPlayerView);
        if (pcPlayerView != null) {
            pcPlayerView.hidePlayer();
            pcPlayerView.releaseVod();
        }
        PcLiveMessageHandler.getInstance().sendMsgToJs("7", "");
    }

    @Override
    public void startLive(CordovaArgs args, CallbackContext callbackContext) {
        //实例化一个全局变量，保存直播间的初始化参数
        genssInitBean = new GenssInitBean();
        // Argument indices do not follow field order; for example, the mobile-publish URL comes
        // from index 11 and the collect flag from index 2.
        genssInitBean.setAccessUrl(args.optString(0));
        genssInitBean.setHostUrl(args.optString(1));
        genssInitBean.setPutmobileUrl(args.optString(11));
        genssInitBean.setId(args.optString(3));
        genssInitBean.setCookie(args.optString(4));
        genssInitBean.setName(args.optString(5));
        genssInitBean.setCollect(args.optString(2));
        genssInitBean.setBaseUrl(args.optString(7));
        genssInitBean.setNumber(args.optString(8));
        genssInitBean.setMobilePublish(args.optBoolean(10));
        genssInitBean.setUserId(args.optString(12));
        genssInitBean.setJudgeLecture(args.optString(13));
        genssInitBean.setUid(args.optLong(14));
        genssInitBean.setEnterUrl(args.optString(15));
        //从接口中获取到所有的直播间的数据
        RequestContro requestContro = new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin);
        // The callback parses the details and marks the user as a lecturer when the id from
        // argument 3 equals any listed lecturer id; repeated matches just set the flag again.
        requestContro.getDetail(responseStr -> {
            genseeDetailBean = GsonInstance.getIntance().fromJson(responseStr, GenseeDetailBean.class);
            if (genseeDetailBean.getLecturers() != null && genseeDetailBean.getLecturers().size() > 0) {
                for (Lecturer lecturer : genseeDetailBean.getLecturers()) {
                    if (genssInitBean.getId().equals(lecturer.getLecturerId())) {
                        genssInitBean.setLecture(true);
                    }
                }
            }
            //判断该直播支持 移动端 和还是 pc端直播
            int playTerminal = genseeDetailBean.getPlayTerminal();
            // This test comes before playTerminal, so with mobile publish on and status 1, the
            // mobile broadcast starts even when playTerminal is 0; with status 2 and playTerminal
            // 0, the PC branch runs.
            if (genssInitBean.isMobilePublish() && genseeDetailBean.getStatus() < 2) {
                PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
                // The broadcast is opened on the UI thread with the publish flag true;
                // startUpStatus(1) and enterUrl are sent alongside it, and their responses are
                // ignored.
                mBasePlugin.cordova.getActivity().runOnUiThread(() -> GenseeLive.startLive(mBasePlugin.cordova.getActivity(), new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, true), true));
                requestContro.startUpStatus(1, statusResponse -> {
                });
                requestContro.enterUrl(enterResponse -> {
                });
                intoMobilePublish = true;
            } else if (playTerminal == 0) {
                // Code "1" and the details go to the web layer for every status, but a player
                // controller is built only when status is 2.
                PcLiveMessageHandler.getInstance().sendMsgToJs("1", genseeDetailBean);
                if (genseeDetailBean.getStatus() == 2) {
                    requestContro.judgeLecture(lectureResponse -> {
                        // Only the exact string "true" selects the real-time controller; any other
                        // answer, null included, selects the player controller.
                        if ("true".equals(lectureResponse))
                            pcLiveOptionInter = new RtsdkController(mBasePlugin);
                        else
                            pcLiveOptionInter = new PlayerSdkController(mBasePlugin);
                        pcLiveOptionInter.start(genssInitBean, genseeDetailBean, pcPlayerView);
                    });
                }
            } else if (playTerminal == 1 && genseeDetailBean.getStatus() == 2) {
                // Watching a mobile-terminal live needs status 2; other combinations, such as
                // playTerminal 1 with status 1, start nothing and send no code.
                PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
                mBasePlugin.cordova.getActivity().runOnUiThread(() -> GenseeLive.startLive(mBasePlugin.cordova.getActivity(), new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, false), false));
            }
        });

    }

    @Override
    public void chatLive(CordovaArgs args, CallbackContext callbackContext) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setRichText(args.optString(0));
        chatMsg.setId(args.optString(1));
        chatMsg.setContent(args.optString(0));
        // Sent only in a started PC live. The same text is set as both rich text and content.
        if (pcLiveOptionInter != null) pcLiveOptionInter.chatLive(chatMsg);
    }

    @Override
    public void qaLive(CordovaArgs args, CallbackContext callbackContext) {
        // The question is forwarded only once a PC live has started; otherwise it is dropped.
        if (pcLiveOptionInter != null) pcLiveOptionInter.qaAddLive(args.optString(0));
    }

    @Override
    public void getCollect(CordovaArgs args, CallbackContext callbackContext) {
        pcPlayerView.getCollect(args.optBoolean(0));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Depends on the player view from initialize.
        pcPlayerView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Only the controllers that were created are destroyed; the player view is left as it is.
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onDestroy();
        }
        if (vodController != null) vodController.onDestroy();
    }

    @Override
    public void onPause(boolean multitasking) {

        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onPause(multitasking);
        }
        if (vodController != null) vodController.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onResume(multitasking);
        }
        if (vodController != null) vodController.onResume(multitasking);
        // Runs when the app returns from the mobile broadcast. The flag is cleared first, so later
        // resumes do not report again, and status 0 is sent to pair with the 1 sent on entry.
        if (genssInitBean != null && genssInitBean.getPutmobileUrl() != null && intoMobilePublish) {
            intoMobilePublish = false;
            RequestContro requestContro = new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin);
            requestContro.startUpStatus(0, responseStr -> {
            });
        }
    }
}
