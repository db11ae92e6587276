/*
 * Carries the outcome kind and the server's message out of CouponHistoryMapper, so the stream's
 * error handling can tell the empty state from a real error by type.
 */
package com.torlanix.module.coupon.service;

/**
 * A history answer with no coupons to show: EMPTY when the shop has no history, ERROR with the
 * server's message otherwise.
 */
public final class GetCouponHistoryException extends Exception {

    public enum Type {
        EMPTY,
        ERROR
    }

    public final Type type;
    public final String message;

    public GetCouponHistoryException(Type type, String message) {
        // The exception text joins both parts, for example "EMPTY: " followed by the server's
        // message. The message field keeps the server's text alone, which may be null.
        super(type + ": " + message);
        this.type = type;
        this.message = message;
    }
}
