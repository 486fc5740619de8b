/*
 * Starts a camera request for the page.
 */
package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

/** Takes a photo with the camera and uploads it. */
public class OnlyCameraBusiness extends BusinessControllerImpl {
    public OnlyCameraBusiness(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        super(basePlugin, mediaController, dispatcherDetailBean);
    }

    @Override
    public void display() {
        // CAMERA is code 20, so TakeCameraDispatcher opens the screen and later handles its
        // result.
        dispatchBusiness(CAMERA);
    }
}
