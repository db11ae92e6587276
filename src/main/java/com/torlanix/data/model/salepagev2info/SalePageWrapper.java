/*
 * Reads the sale page info through one held SalePageV2Info, and every getter goes through
 * getData() on each call. A null Data or a null SKU list makes these getters throw
 * NullPointerException, so they fit only answers that carry data.
 */
package com.torlanix.data.model.salepagev2info;

import android.text.TextUtils;

import java.util.List;

/**
 * A sale page info answer, read the way the basket and the SKU dialog need it.
 */
public class SalePageWrapper {
    private final SalePageV2Info info;

    public SalePageWrapper(SalePageV2Info info) {
        this.info = info;
    }

    public String getSalePageV2InfoReturnCode() {
        return info.getReturnCode();
    }

    public long getSalePageId() {
        return info.getData().getSalePageId();
    }

    public String getTitle() {
        return info.getData().getTitle();
    }

    public List<SalePageV2Info.SKUPropertySet> getSKUPropertySetList() {
        return info.getData().getSkuPropertySetList();
    }

    /**
     * True when there is a SKU to choose: some SKU has a property name.
     */
    public boolean hasSKU() {
        // Returns at the first SKU with a name; TextUtils.isEmpty treats null as empty, so a
        // single SKU with an empty or null name gives false.
        for (SalePageV2Info.SKUPropertySet sku : getSKUPropertySetList()) {
            if (!TextUtils.isEmpty(sku.PropertyNameSet)) {
                return true;
            }
        }
        return false;
    }
}
