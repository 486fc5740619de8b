/*
 * Lets the user pick a document and uploads it with FileUploader. From API 30 it uses the system
 * document picker, limited to PDF, Office, EPUB and plain-text types. The chosen content URI is
 * copied into the external cache on the Cordova thread pool before upload. On older versions the
 * in-app FileActivity returns a path in the "resulturl" extra. Both branches use request code 35,
 * so the activity result comes back through the same route.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.FileActivity;
import com.zxy.studentapp.business.media.uploader.FileUploader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileBrowserDispatcher extends BaseDispatcher {
    public FileBrowserDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    "application/pdf",
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/epub+zip",
                    "text/plain"
            });
            basePlugin.cordova.startActivityForResult(basePlugin, intent, BusinessControllerImpl.FILE_BROWSER);
        } else {
            Intent intent = FileActivity.newIntent(basePlugin.cordova.getActivity(), "");
            basePlugin.cordova.startActivityForResult(basePlugin, intent, BusinessControllerImpl.FILE_BROWSER);
        }

    }

    @Override
    public void getResult(Intent data) {
        UploadBusinessImpl fileUploader = new FileUploader(dispatcherDetailBean.getFileUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(), mediaController, dispatcherDetailBean.isUseCloudFile(), dispatcherDetailBean.getCompanyId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = data.getData();
            // The picked document is copied into the cache directory before upload
            basePlugin.cordova.getThreadPool().submit(() -> {
                // Holds "" if the copy hit an IOException.
                String path = copyFileToCacheDirectory(uri, basePlugin.cordova.getActivity());
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                fileUploader.upload(paths, (progress, total) -> {
                });
            });
        } else {
            // The in-app picker returns a file path directly, so no copy is needed.
            String path = data.getStringExtra("resulturl");
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            fileUploader.upload(paths, (progress, total) -> {
            });
        }
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks, then writes it to a cache file named
     * after the document. It returns that file's path, or "" on any IOException.
     */
    private String copyFileToCacheDirectory(Uri uri, Context context) {
        String path = "";
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            byte[] data = outputStream.toByteArray();
            File cacheDir = context.getExternalCacheDir();
            String fileName = getFileNameFromUri(uri, context);
            File cacheFile = new File(cacheDir, fileName);
            // When getExternalCacheDir returns null, the containment check is skipped and the file
            // is built from the name alone.
            if (cacheDir != null) {
                // The canonical parent must equal the cache directory. "report.pdf" passes; any
                // name that resolves elsewhere throws and ends in the catch.
                File parent = cacheFile.getCanonicalFile().getParentFile();
                if (parent == null || !parent.equals(cacheDir.getCanonicalFile())) {
                    throw new IOException("Invalid file name: " + fileName);
                }
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
                fileOutputStream.write(data);
            }
            path = cacheFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    // Display name from the content provider, else the last path segment
    private String getFileNameFromUri(Uri uri, Context context) {
        String fileName = null;
        // The provider is queried only for content URIs. Other schemes go straight to the last
        // path segment.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    fileName = cursor.getString(nameIndex);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if (fileName == null) {
            fileName = uri.getLastPathSegment();
        }
        if (fileName != null) {
            // Keeps only the last name part, so "docs/report.pdf" becomes "report.pdf".
            fileName = new File(fileName).getName();
        }
        return fileName;
    }
}
