/*
 * Wraps the promotion detail; the rule holder reads its rule list, treats null as empty and adds
 * one dotted line per rule.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

/**
 * The promotion's rules, one line each.
 */
public class RuleItem implements PromotionListItem {
    public final PromotionV2Detail detail;

    public RuleItem(PromotionV2Detail detail) {
        this.detail = detail;
    }

    @Override
    public int getViewType() {
        return RULE;
    }
}
