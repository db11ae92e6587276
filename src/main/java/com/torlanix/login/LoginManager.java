/*
 * Reads and clears the login state through AppPreferences; a card id of -1 means no member is
 * logged in.
 */
package com.torlanix.login;

import com.torlanix.AppPreferences;

/**
 * The member's login state, as the app stores it: a member is logged in while a member card id is
 * kept. Logging out drops the card id and the member code.
 */
public final class LoginManager {
    public static final LoginManager INSTANCE = new LoginManager();

    public boolean isLoggedIn() {
        return new AppPreferences().getCardId() != -1L;
    }

    public void logout() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so callers do not wait on the write.
        new AppPreferences().prefs.edit()
                .remove("com.login.member.member.cardid")
                .remove("com.login.member.member.code")
                .apply();
    }
}
