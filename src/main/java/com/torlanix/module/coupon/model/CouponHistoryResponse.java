/*
 * Filled by Gson from the response JSON, so the fields keep the server's capitalised key names.
 */
package com.torlanix.module.coupon.model;

import java.util.List;

/**
 * The coupon history answer: a return code, the server's message and the shop's coupons.
 */
public class CouponHistoryResponse {
    public String ReturnCode;
    public String Message;
    public List<Coupon> Data;
}
