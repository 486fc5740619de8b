/*
 * Uploads a list of local files on a pool thread, one request after another in list order, with
 * OkHttp. It first adds up every file's length to get the total. A custom request body then
 * streams each file in chunks and raises a counter shared by all files, so progress is cumulative.
 * Each reply goes to the page through MediaController as soon as it arrives, and later files are
 * still sent after one fails.
 */
package com.zxy.studentapp.business.media.impl;

import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.ZXYThreadPools;
import com.zxy.studentapp.business.media.controller.MediaController;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads local files one by one, each as a multipart POST (part "file", plus "companyId" for
 * cloud files) to the page's URL, off the main thread. Progress counts the bytes of all files;
 * each server reply goes to the page, and a failed request shows its error as a toast.
 */
public abstract class UploadBusinessImpl {
    /**
     * Called on the upload thread, not the main thread, once for each chunk written.
     */
    public interface UploadListener {
        void onProgress(long progress, long total);
    }

    /**
     * One client shared by every upload, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final MediaController mediaController;
    private final boolean useCloudFile;
    private final String companyId;

    protected UploadBusinessImpl(String url, MediaController mediaController, boolean useCloudFile, String companyId) {
        this.url = url;
        this.mediaController = mediaController;
        this.useCloudFile = useCloudFile;
        this.companyId = companyId;
    }

    public void upload(List<String> paths, UploadListener listener) {
        ZXYThreadPools.getInstance().submit(() -> {
            long total = 0;
            for (String path : paths) {
                // File.length() gives 0 for a missing file, so that file adds nothing to the
                // total.
                total += new File(path).length();
            }
            // A one-element array lets the anonymous request bodies raise one counter across every
            // file. For example, files of 3000 and 5000 bytes give a total of 8000, with progress
            // reaching 3000 after the first file and 8000 after the second.
            long[] sent = {0};
            for (String path : paths) {
                File file = new File(path);
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), fileBody(file, sent, total, listener));
                if (useCloudFile) {
                    body.addFormDataPart("companyId", companyId);
                }
                Request request = new Request.Builder().url(url).post(body.build()).build();
                // execute() throws only on a transport failure, so a reply with an error status
                // still has its body sent to the page.
                try (Response response = CLIENT.newCall(request).execute()) {
                    mediaController.sendMsgToJs(response.body().string());
                } catch (IOException | IllegalArgumentException e) {
                    // String.valueOf turns a null message into the text "null" rather than
                    // throwing.
                    ToastUtils.showInMainLooper(String.valueOf(e.getMessage()), mediaController.cordovaPlugin.cordova.getActivity());
                }
            }
        });
    }

    private static RequestBody fileBody(File file, long[] sent, long total, UploadListener listener) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // A name with no known type is sent as application/octet-stream.
        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Reports the exact length so that OkHttp sends a fixed-length part rather than a
                // chunked one.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    long read;
                    // Reads at most 8192 bytes at a time into the sink's buffer; read() returns -1
                    // at the end of the file.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        // Flushing after each chunk pushes the bytes out before progress is
                        // reported, so the count follows what has been written.
                        sink.flush();
                        sent[0] += read;
                        listener.onProgress(sent[0], total);
                    }
                }
            }
        };
    }
}
