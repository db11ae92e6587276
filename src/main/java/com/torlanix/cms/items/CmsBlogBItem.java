/*
 * Reuses blog A's binding with a different layout, so that layout must use the same view ids.
 */
package com.torlanix.cms.items;

import com.torlanix.R;
import com.torlanix.data.model.cms.model.data.CmsBlogItem;

/**
 * Blog module B: one featured article, its picture across the page above its title and summary.
 */
public final class CmsBlogBItem extends CmsBlogAItem {

    public CmsBlogBItem(CmsBlogItem blog) {
        super(blog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_blog_b;
    }
}
