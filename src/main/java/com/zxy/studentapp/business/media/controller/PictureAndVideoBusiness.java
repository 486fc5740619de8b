/*
 * Starts an album request meant for pictures and videos.
 */
package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

/** Picks pictures and videos from the album and uploads them. */
public class PictureAndVideoBusiness extends BusinessControllerImpl {
    public PictureAndVideoBusiness(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        super(basePlugin, mediaController, dispatcherDetailBean);
    }

    @Override
    public void display() {
        // AlbumSelectDispatcher shows pictures and videos only when uploadVideo is not empty and
        // onlyAlbumVideo is false.
        dispatchBusiness(ALBUM);
    }
}
