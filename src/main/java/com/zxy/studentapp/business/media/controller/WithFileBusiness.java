/*
 * Starts a document request for the page.
 */
package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

/** Picks a document and uploads it. */
public class WithFileBusiness extends BusinessControllerImpl {
    public WithFileBusiness(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        super(basePlugin, mediaController, dispatcherDetailBean);
    }

    @Override
    public void display() {
        // Code 35 opens FileBrowserDispatcher, and its result comes back through upload(35, data).
        dispatchBusiness(FILE_BROWSER);
    }
}
