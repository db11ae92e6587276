/*
 * Writes the title of the module that follows into a single text row.
 */
package com.torlanix.cms.items;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.cms.model.data.CmsTitle;

/**
 * The title row above a module.
 */
public final class CmsTitleItem extends CmsItem {
    private final CmsTitle title;

    public CmsTitleItem(CmsTitle title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_title;
    }

    @Override
    public void bind(View view) {
        ((TextView) view.findViewById(R.id.cms_title_text)).setText(title.getTitle());
    }
}
