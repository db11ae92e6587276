/*
 * Classifies promotions by a pair of strings, a type name and a discount name, that are matched
 * against PromotionType and DiscountType constant names. Composite checks combine the single-pair
 * checks with OR. groupNormalPromotions applies these checks to the promotions that fall within
 * their time period. abbreviateLabel swaps long labels for a fixed loyalty string.
 */
package com.torlanix.module.base.helper;

import android.content.Context;

import com.torlanix.data.model.salepagev2info.Promotion;
import com.torlanix.module.base.R;
import com.torlanix.module.base.utils.TimeUtils;
import com.torlanix.promotion.DiscountType;
import com.torlanix.promotion.PromotionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PromotionHelper {

    /**
     * Matching is exact and case-sensitive on both names. A null type or discount gives false,
     * because equals is called on the constant's name rather than on the argument.
     */
    public static boolean isReachQtyFixedPrice(String type, String discount) {
        return PromotionType.ReachQty.name().equals(type) && DiscountType.FixedPrice.name().equals(discount);
    }

    /**
     * 任意數量階梯價
     *
     * @param type     類型
     * @param discount 優惠類型
     * @return 任意數量階梯價
     */
    public static boolean isAnyQtyDiscount(String type, String discount) {
        // True for TotalQty or TotalQtyV2 paired with either DiscountPrice or DiscountRate; for
        // example, "TotalQtyV2" with "DiscountRate" matches.
        return isTotalQtyDiscountPrice(type, discount) || isTotalQtyDiscountRate(type, discount) ||
                isTotalQtyV2DiscountPrice(type, discount) || isTotalQtyV2DiscountRate(type, discount);
    }

    /**
     * 任意滿額折抵
     *
     * @param type     類型
     * @param discount 優惠類型
     * @return 任意滿額折抵
     */
    public static boolean isAnyTotalPriceDiscount(String type, String discount) {
        return isTotalPriceDiscountPrice(type, discount) || isTotalPriceDiscountRate(type, discount) ||
                isTotalPriceV2DiscountPrice(type, discount) || isTotalPriceV2DiscountRate(type, discount);
    }

    public static boolean isTotalPriceDiscountPrice(String type, String discount) {
        return PromotionType.TotalPrice.name().equals(type) && DiscountType.DiscountPrice.name().equals(discount);
    }

    public static boolean isTotalPriceDiscountRate(String type, String discount) {
        return PromotionType.TotalPrice.name().equals(type) && DiscountType.DiscountRate.name().equals(discount);
    }

    public static boolean isTotalPriceV2DiscountPrice(String type, String discount) {
        return PromotionType.TotalPriceV2.name().equals(type) &&
                DiscountType.DiscountPrice.name().equals(discount);
    }

    public static boolean isTotalPriceV2DiscountRate(String type, String discount) {
        return PromotionType.TotalPriceV2.name().equals(type) &&
                DiscountType.DiscountRate.name().equals(discount);
    }

    public static boolean isTotalQtyDiscountPrice(String type, String discount) {
        return PromotionType.TotalQty.name().equals(type) && DiscountType.DiscountPrice.name().equals(discount);
    }

    public static boolean isTotalQtyDiscountRate(String type, String discount) {
        return PromotionType.TotalQty.name().equals(type) && DiscountType.DiscountRate.name().equals(discount);
    }

    public static boolean isTotalQtyV2DiscountPrice(String type, String discount) {
        return PromotionType.TotalQtyV2.name().equals(type) &&
                DiscountType.DiscountPrice.name().equals(discount);
    }

    public static boolean isTotalQtyV2DiscountRate(String type, String discount) {
        return PromotionType.TotalQtyV2.name().equals(type) &&
                DiscountType.DiscountRate.name().equals(discount);
    }

    public static boolean isTotalPriceFreeGift(String type, String discount) {
        return PromotionType.TotalPrice.name().equals(type) &&
                DiscountType.FreeGift.name().equals(discount);
    }

    public static boolean isCrmTierTotalPriceDiscountRate(String type, String discount) {
        return PromotionType.CrmMemberTierTotalPrice.name().equals(type) &&
                DiscountType.DiscountRate.name().equals(discount);
    }

    /**
     * Unlike isAnyTotalPriceDiscount, this also accepts the CRM member tier total-price rate pair.
     */
    public static boolean isAnyV2Discount(String type, String discount) {
        return isTotalPriceV2DiscountPrice(type, discount) ||
                isTotalPriceV2DiscountRate(type, discount) ||
                isTotalQtyV2DiscountPrice(type, discount) ||
                isTotalQtyV2DiscountRate(type, discount) ||
                isCrmTierTotalPriceDiscountRate(type, discount);
    }

    /**
     * Accepts only the non-V2 total-price and total-quantity pairs, ReachQty with FixedPrice, and
     * TotalPrice with FreeGift. Every V2 pair and the CRM tier pair return false here.
     */
    public static boolean isNonStackableDiscount(String type, String discount) {
        return isReachQtyFixedPrice(type, discount) ||
                isTotalPriceDiscountPrice(type, discount) ||
                isTotalPriceDiscountRate(type, discount) ||
                isTotalQtyDiscountPrice(type, discount) ||
                isTotalQtyDiscountRate(type, discount) ||
                isTotalPriceFreeGift(type, discount);
    }

    /**
     * The returned map always holds exactly one key, "NormalPromotion". Its list is empty for null
     * or empty input and otherwise keeps the input order.
     */
    public static Map<String, ArrayList<Promotion>> groupNormalPromotions(List<Promotion> promotionArrayList){
        ArrayList<Promotion> normalPromotions = new ArrayList<>();
        Map<String, ArrayList<Promotion>> normalPromotionMap = new HashMap<>();

        if (promotionArrayList != null) {
            for (Promotion promotion : promotionArrayList) {
                // Only promotions whose start and end times place them in the current period, as
                // judged by TimeUtils.isInPeriod, reach the checks below.
                if (TimeUtils.isInPeriod(promotion.getStartDateTime().getTimeLong(), promotion.getEndDateTime().getTimeLong())) {
                    // Engine promotions are kept whatever their type. All other branches also just
                    // add, so together they keep the union of CRM tier rate, any total-price or
                    // quantity discount, TotalPrice free gift and ReachQty fixed price. Any other
                    // pair is dropped.
                    if (promotion.isPromotionEngine()) {
                        normalPromotions.add(promotion);
                    } else if (PromotionHelper.isCrmTierTotalPriceDiscountRate(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        normalPromotions.add(promotion);
                    } else if (PromotionHelper.isAnyTotalPriceDiscount(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name()) ||
                            PromotionHelper.isAnyQtyDiscount(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        normalPromotions.add(promotion);
                    } else if (PromotionHelper.isTotalPriceFreeGift(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        normalPromotions.add(promotion);
                    } else if (PromotionHelper.isReachQtyFixedPrice(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        normalPromotions.add(promotion);
                    }
                }
            }
        }

        normalPromotionMap.put("NormalPromotion", normalPromotions);
        return normalPromotionMap;
    }

    /**
     * The label must be non-null, since matches is called on it directly; context is used only
     * when the label is replaced.
     */
    public static String abbreviateLabel(final Context context, final String label) {
        // A label that starts with an ASCII letter or digit may have up to 6 chars; any other
        // label may have up to 4. For example, "Gold123" (7 chars) is replaced, while "Gold12" is
        // kept. Because "." does not match line terminators, a label containing a newline falls
        // into the 4-char branch.
        if (label.matches("^[a-zA-Z0-9]+.*")) {
            if (label.length() > 6) {
                return context.getString(R.string.loyalty);
            }
        } else {
            if (label.length() > 4) {
                return context.getString(R.string.loyalty);
            }
        }
        return label;
    }

}
