package com.tordevik.trade.tools;

import com.google.gson.Gson;

/**
 * One shared Gson instance.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
