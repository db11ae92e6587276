package com.torlanix.data;

import com.google.gson.Gson;

public final class TorlaNixWSConfig {
    public static final Gson sGson = JsonHelper.GSON;
}
