/*
 * Fills each image slot of a banner layout from the material at the same index, loading its
 * picture and setting its link.
 */
package com.torlanix.cms.items;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.R;
import com.torlanix.cms.CmsImageUtils;
import com.torlanix.data.model.cms.model.data.CmsBanner;
import com.torlanix.data.model.cms.model.data.CmsBannerMaterial;

import java.util.List;

/**
 * A banner module: its layout's images, in order, show the banner's materials and open their
 * links. An image without a material shows the no-data picture.
 */
abstract class CmsBannerItem extends CmsItem {
    /**
     * Slot order matches material order: slot i shows material i.
     */
    private static final int[] IMAGE_IDS = {R.id.cms_banner_image_1, R.id.cms_banner_image_2, R.id.cms_banner_image_3, R.id.cms_banner_image_4};
    final CmsBanner banner;

    CmsBannerItem(CmsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void bind(View view) {
        List<CmsBannerMaterial> materials = banner.getMaterialList();
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            ImageView image = view.findViewById(IMAGE_IDS[i]);
            // Layouts with fewer slots stop at the first missing id, so banner B fills two slots
            // and C fills three.
            if (image == null) {
                break;
            }
            // A material list shorter than the slots leaves the remaining slots with no material.
            CmsBannerMaterial material = CmsImageUtils.hasIndex(materials, i) ? materials.get(i) : null;
            CmsImageUtils.loadImage(view.getContext(), image, material != null ? material.getImageUrl() : null, ImageView.ScaleType.CENTER_CROP);
            // A null link clears any click listener, so a recycled view cannot keep an earlier
            // banner's link.
            setLink(image, material != null ? material.getLinkUrl() : null);
        }
    }
}
