package com.zxy.gensee.business.live.bean;

import com.gensee.entity.InitParam;

/** Builds the SDK join parameters from the start arguments and the detail. */
public class InitParamsProvider {
    /** publish: join as organizer (phone publishing) rather than attendee. */
    public InitParam initMobileParams(GenssInitBean init, GenseeDetailBean detail, boolean publish) {
        InitParam param = new InitParam();
        param.setDomain(detail.getDomain() != null ? detail.getDomain() : init.getBaseUrl());
        param.setNumber(detail.getNumber() != null ? detail.getNumber() : init.getNumber());
        param.setNickName(init.getName());
        param.setJoinPwd(publish ? detail.getOrganizerToken() : detail.getAttendeeToken());
        param.setUserId(init.getUid());
        return param;
    }
}
