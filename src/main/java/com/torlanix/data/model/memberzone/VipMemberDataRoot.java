/*
 * Decodes the VIP member answer into a return code and a Data object that carries only the member
 * code; datum is null when the answer has no "Data" key.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.SerializedName;

public class VipMemberDataRoot {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Data")
    private Datum datum;

    public String getReturnCode() {
        return returnCode;
    }

    public Datum getDatum() {
        return datum;
    }

    public static class Datum {
        @SerializedName("MemberCode")
        private String memberCode;

        public String getMemberCode() {
            return memberCode;
        }
    }
}
