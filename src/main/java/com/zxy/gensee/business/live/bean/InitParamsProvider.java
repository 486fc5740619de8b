package com.zxy.gensee.business.live.bean;

import com.gensee.entity.InitParam;

/** Builds the SDK join parameters from the start arguments and the detail. */
public class InitParamsProvider {
    /** publish: join as organizer (phone publishing) rather than attendee. */
    public InitParam initMobileParams(GenssInitBean init, GenseeDetailBean detail, boolean publish) {
        InitParam p = new InitParam();
        p.setDomain(detail.getDomain() != null ? detail.getDomain() : init.getBaseUrl());
        p.setNumber(detail.getNumber() != null ? detail.getNumber() : init.getNumber());
        p.setNickName(init.getName());
        p.setJoinPwd(publish ? detail.getOrganizerToken() : detail.getAttendeeToken());
        p.setUserId(init.getUid());
        return p;
    }
}
