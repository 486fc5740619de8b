// Stand-in for the Gensee SDK live player (not served by any registry): keeps chats and questions.
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;

import java.util.ArrayList;
import java.util.List;

public class Player {
    public final List<ChatMsg> chats = new ArrayList<>();
    public final List<String> questions = new ArrayList<>();
    public final List<String> docs = new ArrayList<>();
    private InitParam param;

    /**
     * Only stores the parameters; the Gensee SDK player connects to the live session.
     */
    public boolean join(Context context, InitParam p) { param = p; return p != null; }

    public InitParam getParam() { return param; }

    public boolean chatWithPublic(ChatMsg msg) { if (param == null) return false; chats.add(msg); return true; }

    public boolean question(String q) { if (param == null) return false; questions.add(q); return true; }

    public void leave() { param = null; }

    public void release(Context context) { param = null; chats.clear(); questions.clear(); }
}
