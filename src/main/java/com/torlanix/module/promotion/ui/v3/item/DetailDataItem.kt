/*
 * Row item carrying nullable promotion detail data, rendered with the adapter's detail view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class DetailDataItem(val detailData: PromotionEngineDetailData?) : ViewType<PromotionEngineDetailData> {

    override val viewType: Int
        get() = PromotionDetailAdapter.detailViewType

}
