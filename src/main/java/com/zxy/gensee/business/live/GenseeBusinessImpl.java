/*
 * Drives a live or replay session from commands sent by a web page. initialize sets up the SDKs
 * and the player view. startLive parses a positional JSON array, runs two requests concurrently,
 * and then picks mobile publishing, mobile live or PC live. vod builds a replay controller. The
 * parsed beans, the live controller and the replay controller are shared state, read by the chat,
 * Q&A, lifecycle and leave methods. Progress is reported to the page through numeric codes on
 * PcLiveMessageHandler. initialize must run before startLive, vod and toast, because they use
 * pcPlayerView.
 */
package com.zxy.gensee.business.live;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.vod.VodSite;
import com.alritec.commonlib.businessbridge.live.LiveGenseeBusinessInter;
import com.alritec.commonlib.businessbridge.live.LiveGenseeMessagerInter;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.view.BaseCenterTipPop;
import com.zxy.gensee.GenseeLive;
import com.zxy.gensee.R;
import com.zxy.gensee.business.live.bean.GenseeDetailBean;
import com.zxy.gensee.business.live.bean.GenssInitBean;
import com.zxy.gensee.business.live.bean.InitParamsProvider;
import com.zxy.gensee.business.live.bean.RxGenseeBean;
import com.zxy.gensee.business.live.controller.PcLiveMessageHandler;
import com.zxy.gensee.business.live.controller.RequestController;
import com.zxy.gensee.business.live.controller.SDKChooser;
import com.zxy.gensee.business.live.impl.PcLiveOptionInter;
import com.zxy.gensee.business.live.impl.VodImpl;
import com.zxy.gensee.business.live.view.PcPlayerView;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 拉起互动的总控
 */

public class GenseeBusinessImpl implements LiveGenseeBusinessInter {
    private GenssInitBean genssInitBean;
    private GenseeDetailBean genseeDetailBean;//获取到直播的url等相关信息

    private LiveGenseeMessagerInter liveMessager;

    private PcLiveOptionInter pcLiveOptionInter;//当前互动的控制

    private VodImpl gsVodController;//当前点播的控制

    private PcPlayerView pcPlayerView;
    /**
     * Set by appPublish when the app hands off to mobile publishing. onResume clears it after
     * reporting the return once.
     */
    boolean intoMobilePublish = false;//是否进入了移动端发布

    public GenseeBusinessImpl(LiveGenseeMessagerInter liveMessager) {
        this.liveMessager = liveMessager;
    }

    @Override
    public void initialize(Activity activity) {
        VodSite.init(activity, null);
        GenseeLive.initConfiguration(activity.getApplicationContext());//初始化
        // The view and the message handler's plugin are set up only on the first call, while the
        // SDK initialisation above repeats on every call.
        if(pcPlayerView == null){
            pcPlayerView = new PcPlayerView(activity);
            //在主线程上加载
            activity.runOnUiThread(() -> pcPlayerView.initView());
            PcLiveMessageHandler.getInstance().setLivePlugin(liveMessager);//将插件的实例注入到处理方法
        }
    }


    @Override
    public void vod(Activity activity, String vodId, String vodPwd) {
        // The controller is created once with the current player view. Later vod calls reuse it
        // with a new id and password and pass whatever beans startLive has filled so far.
        if(gsVodController == null){
            gsVodController = SDKChooser.getInstance().getVodSdk(activity, pcPlayerView);
        }
        gsVodController.initVod(genseeDetailBean, genssInitBean, vodId, vodPwd);
    }

    @Override
    public void toast(String msg) {
        pcPlayerView.toast(msg);
    }

    @Override
    public void hideDoc(boolean hide) {
        // Without a live controller, the documents are treated as empty.
        pcPlayerView.optionDoc(hide, pcLiveOptionInter != null ? pcLiveOptionInter.isDocsEmpty() : true);
    }

    @Override
    public void leaveLive() {
        // Tears down the live controller, then replay, then the player, and only then tells the
        // page with code "7".
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onRelease();
        }

        if(gsVodController != null){
            gsVodController.releaseVod(pcPlayerView);
        }

        if(pcPlayerView != null){
            pcPlayerView.hidePlayer();//隐藏播放器
            pcPlayerView.releaseVod();//释放播放器
        }
        PcLiveMessageHandler.getInstance().sendMsgToJs("7", "");//通知离开直播间
    }


    @Override
    public void startLive(String data) {
        // The SDK choice is fixed here and read later, when pclive asks SDKChooser for the live
        // controller.
        SDKChooser.getInstance().setSdk(129);
        pcPlayerView.resizeLiveLayoutParams();
        // A fresh bean on each start, so fields from an earlier session do not carry over.
        genssInitBean = new GenssInitBean();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(data);
            parseInitBean(jsonArray);
            startLivePlanB();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chatLive(String content, String time) {
        // 发送聊天信息
        ChatMsg chatMsg = new ChatMsg();
        //发送富文本信息
        chatMsg.setRichText("<SPAN style=\"FONT-SIZE: 10pt; FONT-WEIGHT: normal; FONT-STYLE: normal\">" + content + "</SPAN>");
        // The caller's time string doubles as the message id.
        chatMsg.setId(time);
        chatMsg.setContent(content);
        // Status 2 routes rich chat to the live controller, when one was started; any other status,
        // or no detail yet, sends plain text to the replay controller, when vod created it.
        if (genseeDetailBean != null && genseeDetailBean.getStatus() == 2) { // 插件直播中
            if (pcLiveOptionInter != null) pcLiveOptionInter.chatLive(chatMsg);
        } else if (gsVodController != null) {
            gsVodController.chatMsg(chatMsg.getContent());
        }
    }

    @Override
    public void qaLive(String content) {
        // Questions are dropped when the session is not in status 2 or has no live controller.
        if (genseeDetailBean != null && genseeDetailBean.getStatus() == 2 && pcLiveOptionInter != null) { // 插件直播中
            pcLiveOptionInter.qaAddLive(content);
        }
    }

    @Override
    public void getCollect(boolean iscollect) {
        pcPlayerView.getCollect(iscollect);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        pcPlayerView.onConfigurationChanged(config);
    }

    @Override
    public void onDestroy() {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onDestroy();
        }

        if(gsVodController != null){
            gsVodController.onDestroy();
        }
    }

    @Override
    public void onPause(boolean multitasking) {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onPause(multitasking);
        }

        if(gsVodController != null){
            gsVodController.onPause(multitasking);
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onResume(multitasking);
        }

        if(gsVodController != null){
            gsVodController.onResume(multitasking);
        }


        // The branch runs only after a mobile-publish hand-off and only once: the flag is cleared,
        // status 0 is reported, and the page gets code "16".
        if (genssInitBean != null && genssInitBean.getPutmobileUrl() != null && intoMobilePublish) {//从互动的手机发布切出到前台
            //发起移动端状态的请求
            intoMobilePublish = false;//只处理从移动端发布切回的这一次
            // The response is ignored; the call only reports status 0 to match the status 1 sent
            // by appPublish.
            new RequestController(genssInitBean, liveMessager.getActivity(), liveMessager).startUpStatus(0, responseStr -> {
            });
            PcLiveMessageHandler.getInstance().sendMsgToJs("16", "");// 回到前台直播开始
        }
    }

    /**
     * 移动端 端互动两种方式的情况下使用此方法开启直播
     */
    private void startLivePlanB() {
        /**
         * 当前接口关联了两个接口  getDetail 和 judgeLecture  请两个接口都请求完再显示信息
         * (注意：getDetail 和 judgeLecture  此接口的请求返回顺序没有先后之分，返回的顺序不固定)
         */
        Observable<GenseeDetailBean> liveDetail = Observable.create(emitter -> {
            // Each source builds its own RequestController and emits one value and then completes.
            // If its callback never fires, the combination below never emits.
            RequestController requestController = new RequestController(genssInitBean, liveMessager.getActivity(), liveMessager);
            requestController.getDetail(responseStr -> {
                emitter.onNext(GsonInstance.getIntance().fromJson(responseStr, GenseeDetailBean.class));
                emitter.onComplete();
            });
        });

        Observable<Boolean> judgeLect = Observable.create(emitter -> {
            RequestController requestController = new RequestController(genssInitBean, liveMessager.getActivity(), liveMessager);
            requestController.judgeLecture(responseStr -> {
                // The lecture flag is true only when the response is exactly "true".
                emitter.onNext("true".equals(responseStr));
                emitter.onComplete();
            });
        });

        // combineLatest waits until every source has emitted once, so with single-emission sources
        // the combiner runs once whatever order the responses come in. publish() makes all the
        // subscribers below share that one pair of requests.
        ConnectableObservable<RxGenseeBean> liveChoose = Observable.combineLatest(Observable.just(genssInitBean), liveDetail, judgeLect, (initBean, detailBean, lecture) -> {
            initBean.setLecture(lecture);//设置是否当前是讲座接口的返回值
            return new RxGenseeBean(initBean, detailBean);
        }).publish();

        // 服务端没有提供判断是互动状态 所以直播,或者讲座中 需要单独请求老师信息判断是否互动中
        // 一个请求 , 多个回调 , 请注意
        liveChoose.subscribe(rxGenseeBean -> {
            // Subscribed first, so genseeDetailBean is set before the branch subscribers, which
            // read it, receive the same item.
            genseeDetailBean = rxGenseeBean.getGenseeDetailBean();//初始化插件直播信息
            PcLiveMessageHandler.getInstance().sendMsgToJs("1", genseeDetailBean);
        });

        liveChoose
                .filter(rxGenseeBean -> {
                    // The four filters exclude each other, so at most one branch runs. Mobile
                    // publish with status below 2 publishes directly. Mobile publish with status 2
                    // on terminal 1 asks for confirmation. No mobile publish with status 2 on
                    // terminal 1 joins the mobile live. Status 2 on terminal 0 starts PC live.
                    // Other combinations, such as no mobile publish with status 1, only send the
                    // detail to the page.
                    return rxGenseeBean.getGenssInitBean().isMobilePublish() && rxGenseeBean.getGenseeDetailBean().getStatus() < 2;
                })
                .subscribe(rxGenseeBean -> {
                    appPublish();
                });

        liveChoose
                .filter(rxGenseeBean -> rxGenseeBean.getGenssInitBean().isMobilePublish() && rxGenseeBean.getGenseeDetailBean().getStatus() == 2 && rxGenseeBean.getGenseeDetailBean().getPlayTerminal() == 1)
                .subscribe(rxGenseeBean -> {
                    mobilePublishAction().run();
                });

        liveChoose
                .filter(rxGenseeBean -> !rxGenseeBean.getGenssInitBean().isMobilePublish() && rxGenseeBean.getGenseeDetailBean().getPlayTerminal() == 1 && rxGenseeBean.getGenseeDetailBean().getStatus() == 2)
                .subscribe(rxGenseeBean -> {
                    applive().run();
                });

        liveChoose
                .filter(rxGenseeBean -> rxGenseeBean.getGenseeDetailBean().getPlayTerminal() == 0 && rxGenseeBean.getGenseeDetailBean().getStatus() == 2)
                .subscribe(rxGenseeBean -> {
                    pclive().run();
                });
        // Nothing is requested until connect, which must come after all the subscriptions or they
        // would miss the single item.
        liveChoose.connect();
    }

    /**
     * 移动端立即发布
     */
    private Runnable applive() {
        return () -> {
            // Sends code "5" before starting the mobile live, with the publish flag false, unlike
            // appPublish.
            PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
            liveMessager.getActivity().runOnUiThread(() -> {
                GenseeLive.startLive(liveMessager.getActivity(), new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, false), false);
            });
        };
    }

    /**
     * PC 端 初始化
     */
    private Runnable pclive() {
        return () -> {
            // Only the margin change is posted to the main thread. The controller is chosen by the
            // lecture flag set in the combiner and started on the thread that delivered the item.
            new Handler(Looper.getMainLooper()).post(() -> pcPlayerView.reSizeTopMargin(genssInitBean.getTopscale()));
            pcLiveOptionInter = SDKChooser.getInstance().getLiveSDK(genssInitBean.isLecture(), liveMessager);//选择讲座还是互动类
            pcLiveOptionInter.start(genssInitBean, genseeDetailBean, pcPlayerView);
        };
    }

    /**
     * 移动端立即发布的动作执行器
     */
    private Runnable mobilePublishAction() {
        return () -> {
            liveMessager.getActivity().runOnUiThread(() -> {
                /**
                 * 讲次端占用  强制切换
                 */
                new BaseCenterTipPop(liveMessager.getActivity(), new String[]{
                        liveMessager.getActivity().getString(R.string.gensee_crowded_tip),
                        liveMessager.getActivity().getString(R.string.gensee_tip_cancel),
                        liveMessager.getActivity().getString(R.string.gensee_tip_confirm)
                }, data -> {
                    // Confirm joins the mobile live; any other answer only sends code "5" to the
                    // page.
                    if ("confirm".equals(data)) {//确认
                        applive().run();
                    } else {//取消
                        PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
                    }
                });
            });
        };
    }

    /**
     * 进行切换上麦
     */
    private void appPublish() {
        PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
        liveMessager.getActivity().runOnUiThread(() -> {
            GenseeLive.startLive(liveMessager.getActivity(), new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, true), true);
        });
        // Set so that onResume can report the return from mobile publishing.
        intoMobilePublish = true;//触发移动端分享的标识
        RequestController requestController = new RequestController(genssInitBean, liveMessager.getActivity(), liveMessager);
        // Reports status 1 on entering mobile publishing; both responses here are ignored.
        requestController.startUpStatus(1, responseStr -> {
        });
        requestController.enterUrl(responseStr -> {//进入课程互动房间的请求
        });
    }

    /**
     * 解析初始化数据
     *
     * @param jsonArray 数据集合JSONArray
     */
    private void parseInitBean(JSONArray jsonArray) {
        // Fields are read by fixed positions in the array, and indexes 6 and 9 are not read.
        // org.json's opt methods give "", false, 0 or NaN for a missing index instead of throwing,
        // so putmobileUrl is never null after startLive.
        genssInitBean.setAccessUrl(jsonArray.optString(0));
        genssInitBean.setHostUrl(jsonArray.optString(1));
        genssInitBean.setPutmobileUrl(jsonArray.optString(11));
        genssInitBean.setId(jsonArray.optString(3));
        genssInitBean.setCookie(jsonArray.optString(4));
        genssInitBean.setName(jsonArray.optString(5));
        genssInitBean.setCollect(jsonArray.optString(2));
        genssInitBean.setBaseUrl(jsonArray.optString(7));
        genssInitBean.setNumber(jsonArray.optString(8));
        genssInitBean.setMobilePublish(jsonArray.optBoolean(10));
        genssInitBean.setUserId(jsonArray.optString(12));
        genssInitBean.setJudgeLecture(jsonArray.optString(13));
        genssInitBean.setUid(jsonArray.optLong(14));
        genssInitBean.setEnterUrl(jsonArray.optString(15));//进入课程互动房间的接口
        // If index 16 is missing, optDouble gives NaN, which pclive then passes on as the top
        // margin ratio.
        genssInitBean.setTopscale((float) jsonArray.optDouble(16));//学习中心要顶到的部分距离顶部的比例
    }
}
