/*
 * Binds a header's picture and title into their views; unlike banners and blogs, the header sets
 * no link and does not respond to taps.
 */
package com.torlanix.cms.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.cms.CmsImageUtils;
import com.torlanix.data.model.cms.model.data.CmsHeaderA;

/**
 * Header A: a picture with the header's title over it.
 */
public final class CmsHeaderAItem extends CmsItem {
    private final CmsHeaderA header;

    public CmsHeaderAItem(CmsHeaderA header) {
        this.header = header;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_header_a;
    }

    @Override
    public void bind(View view) {
        // The picture is cropped to fill its view, and the title is placed over it by the layout.
        CmsImageUtils.loadImage(view.getContext(), view.findViewById(R.id.cms_header_image), header.getImageUrl(), ImageView.ScaleType.CENTER_CROP);
        ((TextView) view.findViewById(R.id.cms_header_title)).setText(header.getTitle());
    }
}
