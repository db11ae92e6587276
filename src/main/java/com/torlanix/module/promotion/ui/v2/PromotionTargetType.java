/*
 * Separates sale-page promotions from whole-shop promotions; it carries no data.
 */
package com.torlanix.module.promotion.ui.v2;

/**
 * What a promotion applies to: chosen sale pages (browsed by category) or the whole shop.
 */
public enum PromotionTargetType {
    PromotionSalePage,
    Shop
}
