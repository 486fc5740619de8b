package com.zxy.gensee.business.live.bean;

/** Live detail JSON: status (2 = live), playTerminal (0 = PC, 1 = phone), room number, domain and passwords. */
public class GenseeDetailBean {
    private int status, playTerminal;
    private String number, domain, subject, attendeeToken, organizerToken;

    public int getStatus() { return status; }
    public int getPlayTerminal() { return playTerminal; }
    public String getNumber() { return number; }
    public String getDomain() { return domain; }
    public String getSubject() { return subject; }
    public String getAttendeeToken() { return attendeeToken; }
    public String getOrganizerToken() { return organizerToken; }
}
