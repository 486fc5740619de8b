/*
 * Routes one media request between its start and its activity result. Subclasses call
 * dispatchBusiness with a code in display(), and the result code later goes to upload(). Both
 * paths build the dispatcher through the same switch, so the code that opens a screen also routes
 * its result.
 */
package com.zxy.studentapp.business.media.impl;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.controller.dispatcher.AlbumSelectDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.BaseDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.FileBrowserDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.ShortVideoDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.TakeCameraDispatcher;

/**
 * One media request flow: display() opens its first screen through a dispatcher. A dispatcher is
 * chosen by its request code (18 short video, 20 camera, 35 file browser, else the album), both to
 * start it and to hand it the activity result that it asked for.
 */
public abstract class BusinessControllerImpl {
    public static final int SHORT_VIDEO = 18;
    public static final int CAMERA = 20;
    public static final int FILE_BROWSER = 35;
    /**
     * Uses the album dispatcher's own request code (19), so the code it starts with matches the
     * result it gets.
     */
    public static final int ALBUM = AlbumSelectDispatcher.REQUEST_CODE;

    protected final BasePlugin basePlugin;
    protected final MediaController mediaController;
    protected final DispatcherDetailBean dispatcherDetailBean;

    public BusinessControllerImpl(BasePlugin basePlugin, MediaController mediaController, DispatcherDetailBean dispatcherDetailBean) {
        this.basePlugin = basePlugin;
        this.mediaController = mediaController;
        this.dispatcherDetailBean = dispatcherDetailBean;
    }

    public abstract void display();

    public void dispatchBusiness(int type) {
        // Builds a new dispatcher on each call; no instance is kept between the start and the
        // result.
        dispatcher(type).dispatchBusiness();
    }

    /**
     * Despite the name, this only hands the result to the dispatcher; uploading, if any, happens
     * in getResult. For example, upload(20, data) calls TakeCameraDispatcher.getResult(data).
     */
    public void upload(int requestCode, Intent data) {
        dispatcher(requestCode).getResult(data);
    }

    private BaseDispatcher dispatcher(int type) {
        switch (type) {
            case SHORT_VIDEO:
                return new ShortVideoDispatcher(basePlugin, dispatcherDetailBean, mediaController);
            case CAMERA:
                return new TakeCameraDispatcher(basePlugin, dispatcherDetailBean, mediaController);
            case FILE_BROWSER:
                return new FileBrowserDispatcher(basePlugin, dispatcherDetailBean, mediaController);
            // Handles 19 and any other code, so an unexpected request code still goes to
            // AlbumSelectDispatcher.getResult.
            default:
                return new AlbumSelectDispatcher(basePlugin, dispatcherDetailBean, mediaController);
        }
    }
}
