/*
 * Static helpers for CMS views: loading a banner image with a scale type and placeholders,
 * checking whether a banner list reaches an index, and scaling a size by the ratio of target to
 * original.
 */
package com.torlanix.cms;

import android.content.Context;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.data.model.cms.model.data.CmsBannerMaterial;
import com.torlanix.module.base.ImageLoader;

import java.util.List;

public final class CmsImageUtils {
    /**
     * A null URL still goes through the loader, but with CENTER scaling and the no-data drawable
     * as the error image, so the view shows that icon. A non-null URL uses the caller's scale type
     * with bg_default as both placeholder and error image.
     */
    public static void loadImage(final Context context, ImageView imageView, String imageUrl, ImageView.ScaleType scaleType) {
        if (imageUrl != null) {
            imageView.setScaleType(scaleType);
            ImageLoader.with(context).load(imageUrl, imageView, AppResources.AppDrawableRes.bg_default, AppResources.AppDrawableRes.bg_default);
        } else {
            // Show no data
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoader.with(context).load(imageUrl, imageView, AppResources.AppDrawableRes.bg_default, AppResources.AppDrawableRes.ic_cms_nodata);
        }
    }

    /**
     * Checks only the upper bound: for a list of size 3, indexes up to 2 pass and 3 fails. An
     * empty list gives a maximum index of -1, and any negative index passes.
     */
    public static boolean hasIndex(List<CmsBannerMaterial> list, int index) {
        int maxIndex = list.size() - 1;
        return maxIndex >= index;
    }

    /**
     * Returns size * target / original, truncated toward zero. For example, size 100, original 200
     * and target 300 give a ratio of 0.5 and a result of 150. An original of zero or less returns
     * size unchanged, which avoids division by zero.
     */
    public static int scaleSize(int size, int original, int target) {
        if (original <= 0) {
            return size;
        }
        double ratio = (double)size / original;
        return (int)(ratio * target);
    }
}
