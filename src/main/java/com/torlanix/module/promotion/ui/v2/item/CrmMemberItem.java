/*
 * Carries the card name that the member row shows as its text; the name is fixed at construction.
 */
package com.torlanix.module.promotion.ui.v2.item;

/**
 * The member card a member-tier promotion is for.
 */
public class CrmMemberItem implements PromotionListItem {
    public final String cardName;

    public CrmMemberItem(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int getViewType() {
        return CRM_MEMBER;
    }
}
