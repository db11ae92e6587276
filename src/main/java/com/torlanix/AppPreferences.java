/*
 * Stores and reads app values in one private SharedPreferences file opened through
 * TorlaNixApp.appContext. Getters and most setters reopen the file when prefs is null, and when a
 * key is missing they return -1L or an empty string. Writes go through an editor: setGcmToken and
 * putValue use commit, which writes synchronously, while setCardId uses apply, which updates
 * memory at once and writes to disk later.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.module.base.preference.GuidProvider;

public final class AppPreferences implements GuidProvider {
    public SharedPreferences prefs;

    public AppPreferences() {
        initPrefs();
    }

    public final Long getCardId() {
        if (prefs == null) {
            initPrefs();
        }
        // contains is checked first so that a missing card id comes back as -1L; the Long return
        // type boxes the primitive.
        return prefs.contains("com.login.member.member.cardid") ? prefs.getLong("com.login.member.member.cardid", -1L) : -1L;
    }

    public final void setGcmToken(String token) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("com.torlanix.gcm.token", token);
        edit.commit();
    }

    public void initPrefs() {
        // TorlaNixApp.appContext must be set before this runs.
        prefs = TorlaNixApp.appContext.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    public void putValue(String key, String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    boolean hasKey(String key) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.contains(key);
    }

    @Override
    public final String getGuid() {
        if (prefs == null) {
            initPrefs();
        }
        if (prefs.contains("com.torlanix.app.guid")) {
            // Never returns null: a missing guid yields an empty string, both here and in the
            // fallback below.
            return prefs.getString("com.torlanix.app.guid", "");
        }
        return "";
    }

    public final void setCardId(long cardId) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("com.login.member.member.cardid", cardId);
        edit.apply();
    }

    public final String getMemberCode() {
        if (prefs == null) {
            initPrefs();
        }
        if (prefs.contains("com.login.member.member.code")) {
            return prefs.getString("com.login.member.member.code", "");
        }
        return "";
    }
}
