// Stand-in for the Gensee SDK chat message (not served by any registry).
package com.gensee.entity;

public class ChatMsg {
    private String richText, id, content;
    public void setRichText(String v) { richText = v; }
    public String getRichText() { return richText; }
    public void setId(String v) { id = v; }
    public String getId() { return id; }
    public void setContent(String v) { content = v; }
    public String getContent() { return content; }
}
