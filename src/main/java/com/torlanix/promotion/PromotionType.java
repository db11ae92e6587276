/*
 * Matching goes by constant name, so renaming a constant changes which type string it matches.
 */
package com.torlanix.promotion;

/**
 * Promotion kinds; PromotionHelper compares the server's type strings with these names.
 */
public enum PromotionType {
    ReachQty,
    TotalPrice,
    TotalPriceV2,
    TotalQty,
    TotalQtyV2,
    CrmMemberTierTotalPrice
}
