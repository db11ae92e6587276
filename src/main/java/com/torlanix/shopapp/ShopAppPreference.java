/*
 * Each call looks up the same named private preferences from the application context, so every
 * caller shares one store.
 */
package com.torlanix.shopapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.TorlaNixApp;

/**
 * The shop's contract settings, such as whether CRM is enabled.
 */
public final class ShopAppPreference {

    public static SharedPreferences getPreferences() {
        return TorlaNixApp.appContext.getSharedPreferences("com.torlanix.shopapp.preference", Context.MODE_PRIVATE);
    }
}
