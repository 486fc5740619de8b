/*
 * Runs OkHttp requests asynchronously through one lazily created shared client, which has a 30 s
 * connect timeout and 60 s read and write timeouts. Both public methods build a request and hand
 * it to enqueue, which maps the outcome onto HttpCallback. A 2xx response goes to sucCallback. A
 * non-2xx code, a transport error or an IOException thrown while reading goes to failedCallback.
 * The response is closed once the callback returns.
 */
package com.alritec.commonlib.http;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Asynchronous OkHttp GET and multipart upload with a simple callback. */
public class HttpUtils {
    /**
     * Both methods are invoked on OkHttp's background thread, not the main thread, so any UI work
     * must be posted.
     */
    public interface HttpCallback {
        /**
         * The response is closed right after this returns, so the body has to be read inside this
         * method.
         */
        void sucCallback(Response response) throws IOException;

        void failedCallback(String msg);
    }

    private static volatile HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS).build();

    /**
     * Double-checked locking on the volatile field means only the first caller creates the
     * instance.
     */
    public static HttpUtils getInsatance(Context context) {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) instance = new HttpUtils();
            }
        }
        return instance;
    }

    public void getRequest(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /**
     * Multipart POST: each entry whose value is an existing file path is sent as a file part
     * (of the given type) under its key; the other entries are plain form fields.
     */
    public void uploadFile(String url, Map<String, String> params, MediaType type, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value becomes an empty field. A path to a directory or a missing file is sent
            // as its text. For example, {"pic":"/sdcard/a.png","title":"Intro"} gives a file part
            // pic named a.png and a field title=Intro.
            File f = e.getValue() == null ? null : new File(e.getValue());
            if (f != null && f.isFile()) {
                body.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(type, f));
            } else {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private void enqueue(Request request, HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failedCallback(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Codes outside 2xx are reported as text, for example "HTTP 404", rather than
                    // reaching sucCallback.
                    if (response.isSuccessful()) callback.sucCallback(response);
                    else callback.failedCallback("HTTP " + response.code());
                } catch (IOException e) {
                    callback.failedCallback(e.getMessage());
                } finally {
                    // Closing in finally releases the connection even when sucCallback throws.
                    response.close();
                }
            }
        });
    }
}
