/*
 * Decodes the app profile answer into a return code and a nested settings object whose values come
 * straight from their JSON keys, unchecked. When the answer has no "Data" key, getAppProfileData
 * returns null.
 */
package com.torlanix.data.model.openapp;

import com.google.gson.annotations.SerializedName;

public class AppProfile {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Data")
    private AppProfileData appProfileData;

    public String getReturnCode() {
        return returnCode;
    }

    public AppProfileData getAppProfileData() {
        return appProfileData;
    }

    public static class AppProfileData {
        @SerializedName("CDNDomain")
        private String cdnDomain;
        @SerializedName("IsOfficialUrlAvailable")
        private boolean officialUrlAvailable;
        /**
         * The initializer runs in the implicit constructor, so a missing key leaves the URL empty
         * rather than null; an explicit JSON null still overwrites it with null.
         */
        @SerializedName("OfficialUrl")
        private String officialUrl = "";
        @SerializedName("IsFBFanPageWebView")
        private boolean fbFanPageWebView;

        public String getCDNDomain() {
            return cdnDomain;
        }

        public boolean isOfficialUrlAvailable() {
            return officialUrlAvailable;
        }

        public String getOfficialUrl() {
            return officialUrl;
        }

        public boolean isFBFanPageWebView() {
            return fbFanPageWebView;
        }
    }
}
