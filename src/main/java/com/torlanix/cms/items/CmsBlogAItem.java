/*
 * Binds one article's picture, title and summary into a row and makes the whole row open the
 * article's link.
 */
package com.torlanix.cms.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.cms.CmsImageUtils;
import com.torlanix.data.model.cms.model.data.CmsBlogItem;

/**
 * An article row of blog module A: a small picture beside its title and summary. A tap opens the
 * article's link.
 */
public class CmsBlogAItem extends CmsItem {
    /**
     * Kept so the B subclass can reuse this binding unchanged.
     */
    private final CmsBlogItem blog;

    public CmsBlogAItem(CmsBlogItem blog) {
        this.blog = blog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_blog_a;
    }

    @Override
    public void bind(View view) {
        // The picture is cropped to fill its view.
        CmsImageUtils.loadImage(view.getContext(), view.findViewById(R.id.cms_blog_image), blog.getImageUrl(), ImageView.ScaleType.CENTER_CROP);
        ((TextView) view.findViewById(R.id.cms_blog_title)).setText(blog.getTitle());
        ((TextView) view.findViewById(R.id.cms_blog_description)).setText(blog.getDescription());
        // The listener is set on the root view; an empty link removes any listener left from
        // earlier use of the view.
        setLink(view, blog.getLinkUrl());
    }
}
