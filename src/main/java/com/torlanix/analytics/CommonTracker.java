/*
 * Records analytics events as log lines. Every public send or track method builds a text for its
 * kind and passes it to track, which logs it under TAG. The text is tagged with the member code
 * and, when one is set, the campaign URI. Both are static state: setUserInfo refreshes the member
 * code and setCampaignUri sets the campaign, which init clears.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.net.Uri;

import com.torlanix.AppPreferences;
import com.torlanix.module.base.log.AppLog;

import java.util.Map;

/**
 * The app's analytics events: screens, events with labels, opens and pushes, tagged with the
 * member code and the campaign the app was opened from.
 */
public final class CommonTracker {
    private static final String TAG = "Tracker";
    /**
     * Empty until setUserInfo reads it from AppPreferences.
     */
    private static String memberCode = "";
    private static Uri campaignUri;

    public static void init() {
        // Only the campaign is reset here; the member code is kept.
        campaignUri = null;
    }

    public static void setUserInfo(Context context) {
        memberCode = new AppPreferences().getMemberCode();
    }

    public static void setCampaignUri(Uri uri) {
        campaignUri = uri;
    }

    private static void track(String event) {
        // For example, sendEventWithLabel("Cart", "Add", "42") with member code M1 and no campaign
        // logs "event Cart/Add/42 member=M1".
        AppLog.log(TAG, event + " member=" + memberCode + (campaignUri != null ? " campaign=" + campaignUri : ""));
    }

    public static void sendPushEvent(String category, String action, String label, Map<String, String> dimensions) {
        track("push " + category + "/" + action + "/" + label + " " + dimensions);
    }

    public static void sendFirstOpenEvent(String category, String action) {
        track("first open " + category + "/" + action);
    }

    public static void sendAppOpenEvent(String category, String action) {
        track("app open " + category + "/" + action);
    }

    public static void sendEvent(String category, String action) {
        track("event " + category + "/" + action);
    }

    public static void sendEventWithLabel(String category, String action, String label) {
        track("event " + category + "/" + action + "/" + label);
    }

    public static void sendScreenName(String screenName) {
        track("screen " + screenName);
    }

    public static void trackScreen(String screenName, String pageTitle) {
        track("screen " + screenName + "/" + pageTitle);
    }

    public static void trackPromotion(int promotionId) {
        track("promotion " + promotionId);
    }
}
