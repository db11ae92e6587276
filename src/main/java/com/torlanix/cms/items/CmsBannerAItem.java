/*
 * Sets the banner's single image to the full screen width and a height that follows the first
 * material's proportions.
 */
package com.torlanix.cms.items;

import android.view.View;

import com.torlanix.R;
import com.torlanix.cms.CmsImageUtils;
import com.torlanix.data.model.cms.model.data.CmsBanner;
import com.torlanix.data.model.cms.model.data.CmsBannerMaterial;

/**
 * Banner A: one picture across the page, as high as its proportions need.
 */
public final class CmsBannerAItem extends CmsBannerItem {

    public CmsBannerAItem(CmsBanner banner) {
        super(banner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_banner_a;
    }

    @Override
    public void bind(View view) {
        // The base bind loads every image and sets its link first; only the first image's height
        // is adjusted afterwards.
        super.bind(view);
        // With no first material, the height set in the layout is left as it is.
        if (CmsImageUtils.hasIndex(banner.getMaterialList(), 0)) {
            CmsBannerMaterial material = banner.getMaterialList().get(0);
            // Height comes from the material's pixel height and width together with the screen
            // width in pixels.
            view.findViewById(R.id.cms_banner_image_1).getLayoutParams().height =
                    CmsImageUtils.scaleSize(material.getHeight(), material.getWidth(), view.getResources().getDisplayMetrics().widthPixels);
        }
    }
}
