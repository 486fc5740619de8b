/*
 * Gson fills these fields from the page's JSON list in updateQuestionBarrageInfo. Outside that
 * parsing, they are only read.
 */
package com.zxy.video.bean;

/** One question comment (barrage) sent by the page. */
public class AiDanmuBean {
    private String id, content, askTime;
    private int num;
    private boolean highlight;

    public String getId() { return id; }
    public String getContent() { return content; }
    public String getAskTime() { return askTime; }
    public int getNum() { return num; }
    public boolean isHighlight() { return highlight; }
}
