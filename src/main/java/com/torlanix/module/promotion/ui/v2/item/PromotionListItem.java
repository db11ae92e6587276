/*
 * Defines the view type numbers that items return and that the adapter switches on.
 */
package com.torlanix.module.promotion.ui.v2.item;

/**
 * A row of the v2 promotion page; its view type picks the PromotionAdapter holder.
 */
public interface PromotionListItem {
    /**
     * Each value must stay distinct; DETAIL and SHOP both get the default text holder.
     */
    int HEADER = 0;
    int IMAGE = 1;
    int CRM_MEMBER = 2;
    int INFO = 3;
    int RULE = 4;
    int DETAIL = 5;
    int CATEGORY = 6;
    int SALE_PAGE = 7;
    int SHOP = 8;

    int getViewType();
}
