/*
 * Starts an album request meant for videos.
 */
package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

/** Picks videos from the album and uploads them. */
public class OnlyVideoBusiness extends BusinessControllerImpl {
    public OnlyVideoBusiness(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        super(basePlugin, mediaController, dispatcherDetailBean);
    }

    @Override
    public void display() {
        // ALBUM opens AlbumSelectDispatcher; it shows videos only when the request has
        // onlyAlbumVideo set.
        dispatchBusiness(ALBUM);
    }
}
