/*
 * Pins PromotionHelper's static rules: which type and discount pairs fall into each kind, which
 * promotions groupNormalPromotions keeps, and when abbreviateLabel swaps a label for the loyalty
 * word. Promotions are built as JSON strings and parsed with the shared JsonHelper.GSON instance,
 * so the grouping code receives real Promotion objects.
 */
package com.torlanix.module.base.helper;

import static com.torlanix.module.base.helper.PromotionHelper.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torlanix.data.JsonHelper;
import com.torlanix.data.model.salepagev2info.Promotion;
import com.torlanix.module.base.R;
import com.torlanix.promotion.DiscountType;
import com.torlanix.promotion.PromotionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PromotionHelperTest {

    @Test
    public void kindTable() {
        // Q: any quantity discount, P: any total price discount, 2: V2 kinds, N: non-stackable
        StringBuilder table = new StringBuilder();
        // Every PromotionType and DiscountType pair is tried; pairs with no kind are left out, and
        // each entry ends with a space, which is why the expected text ends with one.
        for (PromotionType type : PromotionType.values()) {
            for (DiscountType discount : DiscountType.values()) {
                String t = type.name(), d = discount.name();
                String kinds = (isAnyQtyDiscount(t, d) ? "Q" : "") + (isAnyTotalPriceDiscount(t, d) ? "P" : "")
                        + (isAnyV2Discount(t, d) ? "2" : "") + (isNonStackableDiscount(t, d) ? "N" : "");
                if (!kinds.isEmpty()) {
                    table.append(t).append('/').append(d).append('=').append(kinds).append(' ');
                }
            }
        }
        assertEquals("ReachQty/FixedPrice=N TotalPrice/DiscountPrice=PN TotalPrice/DiscountRate=PN TotalPrice/FreeGift=N"
                + " TotalPriceV2/DiscountPrice=P2 TotalPriceV2/DiscountRate=P2 TotalQty/DiscountPrice=QN TotalQty/DiscountRate=QN"
                + " TotalQtyV2/DiscountPrice=Q2 TotalQtyV2/DiscountRate=Q2 CrmMemberTierTotalPrice/DiscountRate=2 ", table.toString());
        // A null type and the unknown "TotalQtyV3" both give false rather than failing.
        assertFalse(isNonStackableDiscount(null, "FixedPrice") || isAnyV2Discount("TotalQtyV3", "DiscountRate"));
    }

    @Test
    public void groupKeepsPromotionsWithinTheirPeriodAndEnginesOfAnyKind() {
        // Times are epoch milliseconds, matching System.currentTimeMillis; a day is 86,400,000 ms.
        long now = System.currentTimeMillis(), day = 86400000L;
        // The five promotions are: current non-engine TotalPrice/FreeGift, expired, not yet
        // started engine, current engine ReachQty/DiscountRate, and current non-engine
        // ReachQty/DiscountRate.
        String json = "[" + promotion(now - day, now + day, false, "TotalPrice", "FreeGift")
                + "," + promotion(now - 2 * day, now - day, false, "TotalPrice", "FreeGift")
                + "," + promotion(now + day, now + 2 * day, true, "TotalPrice", "FreeGift")
                + "," + promotion(now - day, now + day, true, "ReachQty", "DiscountRate")
                + "," + promotion(now - day, now + day, false, "ReachQty", "DiscountRate") + "]";
        Promotion[] promotions = JsonHelper.GSON.fromJson(json, Promotion[].class);
        // Only the first and fourth survive: the out-of-period ones are dropped, and the current
        // non-engine ReachQty/DiscountRate goes while the current engine one of the same kind
        // stays.
        assertArrayEquals(new Promotion[]{promotions[0], promotions[3]},
                groupNormalPromotions(Arrays.asList(promotions)).get("NormalPromotion").toArray());
        // A null list gives an empty NormalPromotion list, not a missing entry.
        assertTrue(groupNormalPromotions(null).get("NormalPromotion").isEmpty());
    }

    private static String promotion(long start, long end, boolean engine, String type, String discount) {
        // Builds one promotion as JSON from the given start and end times, engine flag and kind
        // names.
        return String.format("{\"StartDateTime\":%d,\"EndDateTime\":%d,\"IsPromotionEngine\":%b,\"TypeDef\":\"%s\",\"DiscountTypeDef\":\"%s\"}",
                start, end, engine, type, discount);
    }

    @Test
    public void labelsLongerThanSixLatinOrFourOtherCharactersBecomeTheLoyaltyWord() {
        Context context = RuntimeEnvironment.getApplication();
        String loyalty = context.getString(R.string.loyalty);
        for (int length = 4; length <= 7; length++) {
            // Takes lengths 4 to 7 of the Latin and the CJK sample. For example, length 7 gives
            // "Gold VI", past the Latin limit of 6, so the loyalty word is expected; length 5 of
            // the CJK sample is past its limit of 4.
            String latin = "Gold VIP".substring(0, length), other = "金卡會員專屬價".substring(0, length);
            assertEquals(length <= 6 ? latin : loyalty, abbreviateLabel(context, latin));
            assertEquals(length <= 4 ? other : loyalty, abbreviateLabel(context, other));
        }
    }
}
