/*
 * Starts a short video request for the page.
 */
package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

/** Records a short video and uploads it. */
public class ShortVideoBusiness extends BusinessControllerImpl {
    public ShortVideoBusiness(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        super(basePlugin, mediaController, dispatcherDetailBean);
    }

    @Override
    public void display() {
        // Code 18 opens ShortVideoDispatcher, and the result must come back through upload(18,
        // data).
        dispatchBusiness(SHORT_VIDEO);
    }
}
