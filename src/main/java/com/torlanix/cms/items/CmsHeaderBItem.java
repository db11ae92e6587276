/*
 * Writes a header's title and description into two text views; there is no picture and no link.
 */
package com.torlanix.cms.items;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.cms.model.data.CmsHeaderB;

/**
 * Header B: the header's title and description as text.
 */
public final class CmsHeaderBItem extends CmsItem {
    private final CmsHeaderB header;

    public CmsHeaderBItem(CmsHeaderB header) {
        this.header = header;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_header_b;
    }

    /**
     * Both texts are set on every bind, so a recycled view never keeps an earlier header's text.
     */
    @Override
    public void bind(View view) {
        ((TextView) view.findViewById(R.id.cms_header_title)).setText(header.getTitle());
        ((TextView) view.findViewById(R.id.cms_header_description)).setText(header.getDescription());
    }
}
