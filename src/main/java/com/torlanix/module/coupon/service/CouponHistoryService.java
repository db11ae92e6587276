/*
 * Bundles the shop id of a history load with the error handler that CouponHistoryMapper calls for
 * server errors. Both are fixed at construction.
 */
package com.torlanix.module.coupon.service;

/**
 * What a history load needs: the shop whose history it reads and the handler of its errors.
 */
public final class CouponHistoryService {
    public final int shopId;
    public final CouponHistoryErrorHandler errorHandler;

    public CouponHistoryService(int shopId, CouponHistoryErrorHandler errorHandler) {
        this.shopId = shopId;
        this.errorHandler = errorHandler;
    }
}
