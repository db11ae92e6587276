package com.torlanix.module.promotion.ui.v3

import com.torlanix.data.model.salepagev2info.SalePageV2Info
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Used as a flatMap step; each SalePageV2Info becomes a one-element Flowable of its wrapper.
 */
internal object SalePageInfoMapper : Function<SalePageV2Info, Flowable<SalePageWrapper>> {

    /**
     * Wraps [SalePageV2Info] into a [SalePageWrapper]
     *
     * @param result A [SalePageV2Info] parsed from json
     *
     * @return A [Flowable] emitting the [SalePageWrapper]
     */
    override fun apply(result: SalePageV2Info): Flowable<SalePageWrapper> {
        return Flowable.just(SalePageWrapper(result))
    }
}
