/*
 * Holds one RxJava Consumer that writes any history error to the app log under the CouponHistory
 * tag, as its String.valueOf text.
 */
package com.torlanix.module.coupon.service;

import com.torlanix.module.base.log.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed history load: a failed request, or an error code of the server.
 */
public final class CouponHistoryErrorHandler {
    public final Consumer<Throwable> onHistoryError = e -> AppLog.log("CouponHistory", String.valueOf(e));
}
