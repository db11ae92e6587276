/*
 * Decodes one page of engine sale pages into a return code, a message and a Data that wraps the
 * SalePage list in server order.
 */
package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName

/**
 * One page of a promotion's sale pages. message is set whenever returnCode is not API0001.
 */
data class PromotionEngineSalePageList(
    @SerializedName("ReturnCode") val returnCode: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: Data) {

    data class Data(@SerializedName("SalePageList") val salePageList: List<SalePage>)
}
