package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;
import android.text.TextUtils;

import com.veldetra.utils.BasePlugin;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;

/**
 * Opens the album under request code 19: pictures only (type 1), pictures and videos when the
 * request has a video URL (type 2), or videos only for onlyAlbumVideo (type 3).
 */
public class AlbumSelectDispatcher extends AlbumDispatcher {
    public static final int REQUEST_CODE = 19;

    public AlbumSelectDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        int type = dispatcherDetailBean.isOnlyAlbumVideo() ? 3 : TextUtils.isEmpty(dispatcherDetailBean.getUploadVideo()) ? 1 : 2;
        Intent intent = ImageSelectorActivity.getInitIntent(basePlugin.cordova.getActivity(),
                Math.max(1, dispatcherDetailBean.getPicNum()), 1, false, true, false, type, false, false, "");
        basePlugin.cordova.startActivityForResult(basePlugin, intent, REQUEST_CODE);
    }
}
