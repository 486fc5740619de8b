// Stand-in for the Gensee SDK replay player (not served by any registry): keeps the replay id and chats.
package com.gensee.media;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {
    public final List<String> chats = new ArrayList<>();
    private String vodId;
    private boolean paused;

    public void play(String vodId) { this.vodId = vodId; paused = false; }

    public String getVodId() { return vodId; }

    public boolean chat(String text) { if (vodId == null) return false; chats.add(text); return true; }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public boolean isPaused() { return paused; }

    public void stop() { vodId = null; }

    public void release() { vodId = null; chats.clear(); }
}
