/*
 * Gson model of one coupon history entry; each field is filled from the JSON key named in its
 * SerializedName annotation.
 */
package com.torlanix.module.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;

/**
 * One coupon of the history: used (at usingDateTime, through usingSource) or expired (at
 * endDateTime). usingType tells an offline (in-store) coupon from the others.
 */
public class Coupon {
    @SerializedName("CouponId")
    public int couponId;
    @SerializedName("ItemId")
    public int itemId;
    @SerializedName("Title")
    public String title;
    /**
     * Kept as the raw string; CouponHistoryItemView.UsingType.from maps it, and any value it
     * cannot match becomes Unknown.
     */
    @SerializedName("UsingType")
    public String usingType;
    @SerializedName("UsingSource")
    public String usingSource;
    @SerializedName("UsingDateTime")
    public TorlanixDate usingDateTime;
    @SerializedName("EndDateTime")
    public TorlanixDate endDateTime;
    @SerializedName("IsExpired")
    public boolean expired;
}
