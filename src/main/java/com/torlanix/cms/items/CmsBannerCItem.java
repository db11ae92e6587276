/*
 * Uses the shared banner binding and only chooses the layout that holds three images.
 */
package com.torlanix.cms.items;

import com.torlanix.R;
import com.torlanix.data.model.cms.model.data.CmsBanner;

/**
 * Banner C: three pictures side by side.
 */
public final class CmsBannerCItem extends CmsBannerItem {

    public CmsBannerCItem(CmsBanner banner) {
        super(banner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_banner_c;
    }
}
