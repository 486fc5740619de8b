package com.zxy.studentapp.business.media.bean;

/** Take-photo options of a media request, parsed from the page's option JSON. */
public class TakePhotoOptionBean {
    private boolean isFrontCamera;

    public boolean isFrontCamera() {
        return isFrontCamera;
    }
}
