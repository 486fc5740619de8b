/*
 * Plain holder for the start arguments the page sends with startLive: endpoint URLs for live
 * requests, the session cookie, room and user identifiers, and display values. It has no logic.
 * Every field has a getter and setter and stays null, false or zero until set.
 */
package com.zxy.gensee.business.live.bean;

/** Start arguments from the page: request URLs, user and room data. */
public class GenssInitBean {
    /**
     * judgeLecture, enterUrl, accessUrl and putmobileUrl hold request URLs, not results or flags.
     */
    private String accessUrl, hostUrl, putmobileUrl, id, cookie, name, collect, baseUrl, number, userId, judgeLecture, enterUrl;
    private boolean mobilePublish, lecture;
    /**
     * Numeric user id put into the SDK join parameters, separate from the string userId sent in
     * form posts.
     */
    private long uid;
    private float topscale;

    public String getAccessUrl() { return accessUrl; }
    public void setAccessUrl(String v) { accessUrl = v; }
    public String getHostUrl() { return hostUrl; }
    public void setHostUrl(String v) { hostUrl = v; }
    public String getPutmobileUrl() { return putmobileUrl; }
    public void setPutmobileUrl(String v) { putmobileUrl = v; }
    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getCookie() { return cookie; }
    /**
     * Sent as the Cookie header on each live request when it is non-empty.
     */
    public void setCookie(String v) { cookie = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getCollect() { return collect; }
    public void setCollect(String v) { collect = v; }
    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String v) { baseUrl = v; }
    public String getNumber() { return number; }
    public void setNumber(String v) { number = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getJudgeLecture() { return judgeLecture; }
    public void setJudgeLecture(String v) { judgeLecture = v; }
    public String getEnterUrl() { return enterUrl; }
    public void setEnterUrl(String v) { enterUrl = v; }
    public boolean isMobilePublish() { return mobilePublish; }
    public void setMobilePublish(boolean v) { mobilePublish = v; }
    public boolean isLecture() { return lecture; }
    public void setLecture(boolean v) { lecture = v; }
    public long getUid() { return uid; }
    public void setUid(long v) { uid = v; }
    public float getTopscale() { return topscale; }
    public void setTopscale(float v) { topscale = v; }
}
