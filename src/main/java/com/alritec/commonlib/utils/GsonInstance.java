/*
 * Hands every caller the same Gson, built once when the class loads.
 */
package com.alritec.commonlib.utils;

import com.google.gson.Gson;

/** Single shared Gson. */
public class GsonInstance {
    private static final Gson GSON = new Gson();

    public static Gson getIntance() {
        return GSON;
    }
}
