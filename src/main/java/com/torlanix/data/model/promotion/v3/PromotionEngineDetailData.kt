/*
 * Kotlin data class for an engine promotion, decoded by Gson and passed between screens as a
 * Parcelable whose parcel holds only its JSON string. writeToParcel encodes the whole object with
 * JsonHelper.GSON, and the Creator decodes that string with the same Gson into a new instance.
 * Every top-level property is declared nullable, which matches Gson leaving any missing key null.
 */
package com.torlanix.data.model.promotion.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torlanix.data.JsonHelper
import com.torlanix.data.model.category.Category
import com.torlanix.data.model.gson.TorlanixDate

/**
 * A promotion of the promotion engine. It travels to the info page as a Parcelable, parcelled as
 * its JSON.
 */
data class PromotionEngineDetailData(
    @SerializedName("StartDateTime") val startDateTime: TorlanixDate?,
    @SerializedName("EndDateTime") val endDateTime: TorlanixDate?,
    @SerializedName("PromotionImageUrl") val promotionImageUrl: String?,
    @SerializedName("PromotionTopLabel") val promotionTopLabel: String?,
    @SerializedName("PromotionEngineMemberTierList") val promotionEngineMemberTierList: List<MemberTier>?,
    @SerializedName("Name") val name: String?,
    @SerializedName("IsRegular") val isRegular: Boolean?,
    @SerializedName("RuleList") val ruleList: List<String>?,
    @SerializedName("CategoryList") val categoryList: List<Category>?,
    @SerializedName("Description") val description: String?,
    @SerializedName("DiscountDescription") val discountDescription: String?,
    @SerializedName("NoteList") val noteList: List<String>?) : Parcelable {

    /**
     * A member tier the promotion is for.
     */
    data class MemberTier(@SerializedName("CrmShopMemberCardName") val crmShopMemberCardName: String)

    override fun describeContents() = 0

    /**
     * The parcel carries exactly one string, so createFromParcel must read exactly one string and
     * nothing else.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(JsonHelper.GSON.toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionEngineDetailData> {
            // Decodes with the same GSON that encoded, so the dates come back through
            // TorlanixDate's adapter as epoch milliseconds and the lists as JSON arrays.
            override fun createFromParcel(source: Parcel): PromotionEngineDetailData =
                    JsonHelper.GSON.fromJson(source.readString(), PromotionEngineDetailData::class.java)

            // arrayOfNulls gives the nullable array that Parcelable expects.
            override fun newArray(size: Int) = arrayOfNulls<PromotionEngineDetailData>(size)
        }
    }
}
