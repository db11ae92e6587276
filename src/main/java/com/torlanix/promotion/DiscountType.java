/*
 * Four constants with no fields; matching relies on their exact names.
 */
package com.torlanix.promotion;

/**
 * Discount kinds of a promotion; PromotionHelper compares the server's strings with these names.
 */
public enum DiscountType {
    FixedPrice,
    DiscountPrice,
    DiscountRate,
    FreeGift
}
