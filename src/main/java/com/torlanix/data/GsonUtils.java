package com.torlanix.data;

import com.google.gson.Gson;

public final class GsonUtils {
    public static final Gson gson = JsonHelper.GSON;
}
