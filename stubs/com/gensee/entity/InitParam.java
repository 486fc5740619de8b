// Stand-in for the Gensee SDK join parameters (not served by any registry).
package com.gensee.entity;

import java.io.Serializable;

public class InitParam implements Serializable {
    private String domain, number, nickName, joinPwd;
    private long userId;
    public String getDomain() { return domain; }
    public void setDomain(String v) { domain = v; }
    public String getNumber() { return number; }
    public void setNumber(String v) { number = v; }
    public String getNickName() { return nickName; }
    public void setNickName(String v) { nickName = v; }
    public String getJoinPwd() { return joinPwd; }
    public void setJoinPwd(String v) { joinPwd = v; }
    public long getUserId() { return userId; }
    public void setUserId(long v) { userId = v; }
}
