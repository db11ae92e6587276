/*
 * Maps a CouponHistoryResponse to its coupon list inside an RxJava chain. Any answer without
 * coupons becomes a GetCouponHistoryException, which ends the stream; server errors are also
 * passed to the service's error handler before they are thrown.
 */
package com.torlanix.module.coupon.service;

import com.torlanix.data.ApiReturnCode;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.model.CouponHistoryResponse;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Turns the server's answer into the coupons to list, or into a GetCouponHistoryException: EMPTY
 * for the empty code (API0006) or a success without coupons, ERROR for any other code.
 */
public final class CouponHistoryMapper implements Function<CouponHistoryResponse, List<Coupon>> {

    /**
     * Only its errorHandler is used here, to report server errors.
     */
    private final CouponHistoryService service;

    public CouponHistoryMapper(CouponHistoryService service) {
        this.service = service;
    }

    @Override
    public List<Coupon> apply(CouponHistoryResponse response) throws Exception {
        // Only API0001 counts as success. The constant's name is compared as a string, so a null
        // ReturnCode matches neither code and ends as ERROR.
        boolean success = ApiReturnCode.API0001.name().equals(response.ReturnCode);
        // The response's own list is returned, not a copy.
        if (success && response.Data != null && !response.Data.isEmpty()) {
            return response.Data;
        }
        // Reached for API0001 with null or empty Data, or for API0006 whatever Data holds.
        if (success || ApiReturnCode.API0006.name().equals(response.ReturnCode)) {
            throw new GetCouponHistoryException(GetCouponHistoryException.Type.EMPTY, response.Message);
        }
        GetCouponHistoryException error = new GetCouponHistoryException(GetCouponHistoryException.Type.ERROR, response.Message);
        // doOnError runs before this step, so the error handler hears of the server's errors here.
        service.errorHandler.onHistoryError.accept(error);
        // Throwing from apply makes RxJava end the stream with this error.
        throw error;
    }
}
