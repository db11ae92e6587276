/*
 * Gson sets turnOn from "IsTurnOn"; a missing key leaves it false, so the title stays hidden
 * unless the theme switches it on.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * A module's title, shown above the module only when it is turned on.
 */
public class CmsTitle {
    @SerializedName("IsTurnOn")
    private boolean turnOn;
    @SerializedName("Title")
    private String title;

    public boolean isTurnOn() {
        return turnOn;
    }

    public String getTitle() {
        return title;
    }
}
