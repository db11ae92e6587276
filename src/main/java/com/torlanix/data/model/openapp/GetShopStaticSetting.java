/*
 * Decodes the shop static setting answer down to one flag, reached through data and then
 * thirdpartyBasedAuthSetting. Either level is null when its JSON key is missing, so callers check
 * both before reading the flag, which defaults to false.
 */
package com.torlanix.data.model.openapp;

import com.google.gson.annotations.SerializedName;

public class GetShopStaticSetting {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Data")
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("ThirdpartyBasedAuthSetting")
        private ThirdpartyBasedAuthSetting thirdpartyBasedAuthSetting;

        public ThirdpartyBasedAuthSetting getThirdpartyBasedAuthSetting() {
            return thirdpartyBasedAuthSetting;
        }
    }

    public static class ThirdpartyBasedAuthSetting {
        @SerializedName("IsThirdpartyBasedAuthEnabled")
        private boolean thirdpartyBasedAuthEnabled;

        public boolean isThirdpartyBasedAuthEnabled() {
            return thirdpartyBasedAuthEnabled;
        }
    }
}
