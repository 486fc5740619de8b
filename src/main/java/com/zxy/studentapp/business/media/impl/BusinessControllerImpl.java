package com.zxy.studentapp.business.media.impl;

import android.content.Intent;

/** One media request flow: shows its UI, dispatches sub-steps and uploads activity results. */
public interface BusinessControllerImpl {
    void display();

    void dispatchBusiness(int type);

    void upload(int requestCode, Intent data);
}
