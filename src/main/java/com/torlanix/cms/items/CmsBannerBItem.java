/*
 * Uses the shared banner binding and only chooses the layout that holds two images.
 */
package com.torlanix.cms.items;

import com.torlanix.R;
import com.torlanix.data.model.cms.model.data.CmsBanner;

/**
 * Banner B: two pictures side by side.
 */
public final class CmsBannerBItem extends CmsBannerItem {

    public CmsBannerBItem(CmsBanner banner) {
        super(banner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_banner_b;
    }
}
