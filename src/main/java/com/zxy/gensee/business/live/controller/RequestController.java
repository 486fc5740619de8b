package com.zxy.gensee.business.live.controller;

import android.app.Activity;

import com.alritec.commonlib.businessbridge.live.LiveGenseeMessagerInter;
import com.zxy.gensee.business.live.bean.GenssInitBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls for a live session, to the URLs the page passed to startLive. Each request carries the
 * page's cookie. Failures are reported to the page with code "-1"; the callback then does not fire.
 */
public class RequestController {
    public interface ResponseCallback { void onResponse(String responseStr); }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final GenssInitBean bean;
    private final Activity activity;
    private final LiveGenseeMessagerInter messager;

    public RequestController(GenssInitBean bean, Activity activity, LiveGenseeMessagerInter messager) {
        this.bean = bean;
        this.activity = activity;
        this.messager = messager;
    }

    /** Live detail: GET accessUrl?id=. */
    public void getDetail(ResponseCallback cb) { call(withId(bean.getAccessUrl()), null, cb); }

    /** "true" when the live is a lecture: GET judgeLecture?id=. */
    public void judgeLecture(ResponseCallback cb) { call(withId(bean.getJudgeLecture()), null, cb); }

    /** Reports phone publishing (1 entering, 0 back): POST putmobileUrl with id, userId, status. */
    public void startUpStatus(int status, ResponseCallback cb) {
        call(bean.getPutmobileUrl(), new FormBody.Builder().add("id", nullToEmpty(bean.getId())).add("userId", nullToEmpty(bean.getUserId()))
                .add("status", String.valueOf(status)).build(), cb);
    }

    /** Enters the course's live room: POST enterUrl with id and userId. */
    public void enterUrl(ResponseCallback cb) {
        call(bean.getEnterUrl(), new FormBody.Builder().add("id", nullToEmpty(bean.getId())).add("userId", nullToEmpty(bean.getUserId())).build(), cb);
    }

    private String withId(String url) {
        if (url == null || url.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + "id=" + nullToEmpty(bean.getId());
    }

    private static String nullToEmpty(String s) { return s == null ? "" : s; }

    private void call(String url, RequestBody body, ResponseCallback cb) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (RuntimeException e) {
            PcLiveMessageHandler.getInstance().sendMsgToJs("-1", "bad url: " + url);
            return;
        }
        if (bean.getCookie() != null && !bean.getCookie().isEmpty()) builder.header("Cookie", bean.getCookie());
        if (body != null) builder.post(body);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PcLiveMessageHandler.getInstance().sendMsgToJs("-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body() != null ? response.body().string() : "";
                response.close();
                if (response.isSuccessful()) cb.onResponse(responseStr);
                else PcLiveMessageHandler.getInstance().sendMsgToJs("-1", "HTTP " + response.code());
            }
        });
    }
}
