package com.zxy.studentapp.business.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per user id, whether the user still sees first-use guides of the player. Stored in the
 * app's own shared preferences. A user is "first" until set() records them; notFist() ends the guide.
 */
public class UserLoginDao {
    private static final String FILE = "video_user_login";

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    private static String key(String userId) { return "user_" + (userId == null ? "" : userId); }

    /** True when this user id has never been recorded. */
    public boolean isFirst(String userId) { return !prefs().contains(key(userId)); }

    /** Records the user, still in first-use state. */
    public void set(String userId) { prefs().edit().putBoolean(key(userId), true).apply(); }

    /** Marks that the user has passed the first use. */
    public void notFist(String userId) { prefs().edit().putBoolean(key(userId), false).apply(); }
}
