/*
 * Starts PromotionDetailInfoActivity with promotion data under KEY_DATA; both overloads hand the
 * page the same PromotionEngineDetailData type, so the page needs only one way to read it.
 */
package com.torlanix.module.base.navigator;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torlanix.data.JsonHelper;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData;
import com.torlanix.module.promotion.ui.v3.PromotionDetailInfoActivity;

/**
 * Opens the promotion info page (title, time range, description, rules, notes) of a promotion.
 */
public final class PromotionInfoNavigator {
    static final String KEY_DATA = "com.torlanix.promoteinfo.activity.data";

    public static void open(FragmentActivity activity, PromotionEngineDetailData data) {
        activity.startActivity(new Intent(activity, PromotionDetailInfoActivity.class).putExtra(KEY_DATA, data));
    }

    /**
     * A v2 promotion is shown through the same page: its fields are carried over by their shared
     * server keys (Name, StartDateTime, EndDateTime, Description, ...).
     */
    public static void open(Activity activity, PromotionV2Data data) {
        // Round-trips through a Gson JSON tree: fields whose serialized names match are copied,
        // and fields with no counterpart in the v2 data stay unset.
        PromotionEngineDetailData info = JsonHelper.GSON.fromJson(JsonHelper.GSON.toJsonTree(data), PromotionEngineDetailData.class);
        activity.startActivity(new Intent(activity, PromotionDetailInfoActivity.class).putExtra(KEY_DATA, info));
    }
}
