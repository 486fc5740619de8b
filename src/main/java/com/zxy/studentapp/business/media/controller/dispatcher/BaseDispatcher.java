/*
 * Sets up a two-step contract for each request: dispatchBusiness opens a screen, and getResult
 * handles the Intent that screen returns.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;

/** One step of a media request: opens a screen for a result, then handles that result. */
public abstract class BaseDispatcher {
    protected final BasePlugin basePlugin;
    protected final DispatcherDetailBean dispatcherDetailBean;
    protected final MediaController mediaController;

    public BaseDispatcher(BasePlugin basePlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        this.basePlugin = basePlugin;
        this.dispatcherDetailBean = dispatcherDetailBean;
        this.mediaController = mediaController;
    }

    /**
     * Should start a screen for a result under the request code that BusinessControllerImpl maps
     * to this class.
     */
    public abstract void dispatchBusiness();

    /**
     * Called on a new instance built from the same bean and controller, so a subclass must not
     * rely on fields set in dispatchBusiness.
     */
    public abstract void getResult(Intent data);
}
