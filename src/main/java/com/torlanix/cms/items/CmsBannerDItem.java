/*
 * Uses the shared banner binding and only chooses the layout that holds four images.
 */
package com.torlanix.cms.items;

import com.torlanix.R;
import com.torlanix.data.model.cms.model.data.CmsBanner;

/**
 * Banner D: four pictures, two rows of two.
 */
public final class CmsBannerDItem extends CmsBannerItem {

    public CmsBannerDItem(CmsBanner banner) {
        super(banner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_banner_d;
    }
}
