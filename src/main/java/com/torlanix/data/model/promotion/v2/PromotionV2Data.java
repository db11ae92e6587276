/*
 * Holds a v2 promotion as Gson decodes it and carries it between screens by parcelling its own
 * JSON. writeToParcel turns the whole object into one string with JsonHelper.GSON, and the Creator
 * parses that string back with the same Gson. Every field, with its SerializedName key and nested
 * type, must therefore round-trip through that Gson. The two dates do so through TorlanixDate's
 * adapter as epoch milliseconds, and the lists as JSON arrays.
 */
package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.JsonHelper;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.gson.TorlanixDate;

import java.util.List;

/**
 * A v2 promotion. It travels in a Parcel as its JSON, so every field survives the trip to the
 * promotion info page.
 */
public class PromotionV2Data implements Parcelable {
    @SerializedName("Name")
    private String name;
    @SerializedName("TypeDef")
    private String typeDef;
    @SerializedName("TargetTypeDef")
    private String targetTypeDef;
    @SerializedName("IsRegular")
    private boolean isRegular;
    @SerializedName("HasPromotionImage")
    private boolean hasPromotionImage;
    @SerializedName("PromotionImageUrl")
    private String promotionImageUrl;
    @SerializedName("StartDateTime")
    private TorlanixDate startDateTime;
    @SerializedName("EndDateTime")
    private TorlanixDate endDateTime;
    @SerializedName("Description")
    private String description;
    @SerializedName("RuleList")
    private List<String> ruleList;
    @SerializedName("PromotionTargetMemberTierList")
    private List<MemberTier> promotionTargetMemberTierList;
    @SerializedName("Category")
    private List<Category> category;
    /**
     * An int; a missing key leaves it 0.
     */
    @SerializedName("TotalSalePageCountForAllCategory")
    private int totalSalePageCountForAllCategory;

    public String getName() {
        return name;
    }

    public String getTypeDef() {
        return typeDef;
    }

    public String getTargetTypeDef() {
        return targetTypeDef;
    }

    public boolean isRegular() {
        return isRegular;
    }

    public boolean isHasPromotionImage() {
        return hasPromotionImage;
    }

    public String getPromotionImageUrl() {
        return promotionImageUrl;
    }

    public TorlanixDate getStartDateTime() {
        return startDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return endDateTime;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getRuleList() {
        return ruleList;
    }

    public List<MemberTier> getPromotionTargetMemberTierList() {
        return promotionTargetMemberTierList;
    }

    public List<Category> getCategory() {
        return category;
    }

    public int getTotalSalePageCountForAllCategory() {
        return totalSalePageCountForAllCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string holding every non-transient field, so a new field travels without any
        // change here; each parcel costs a full JSON encode, sized mostly by the rule, tier and
        // category lists.
        dest.writeString(JsonHelper.GSON.toJson(this));
    }

    public static final Creator<PromotionV2Data> CREATOR = new Creator<PromotionV2Data>() {
        @Override
        public PromotionV2Data createFromParcel(Parcel source) {
            // Reads back the single string written above and builds a new object, not the one that
            // was parcelled; a null string makes Gson return null.
            return JsonHelper.GSON.fromJson(source.readString(), PromotionV2Data.class);
        }

        @Override
        public PromotionV2Data[] newArray(int size) {
            // Array for Parcelable arrays, every slot null.
            return new PromotionV2Data[size];
        }
    };

    /**
     * A member tier the promotion is for.
     */
    public static class MemberTier {
        @SerializedName("CrmShopMemberCardName")
        private String crmShopMemberCardName;

        public String getCrmShopMemberCardName() {
            return crmShopMemberCardName;
        }
    }
}
