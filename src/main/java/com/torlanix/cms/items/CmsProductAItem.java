/*
 * Binds one product into a grid cell: its picture, title, price and suggested price, and a tap
 * that opens the product's sale page by id.
 */
package com.torlanix.cms.items;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.ad.AdLauncher;
import com.torlanix.cms.CmsImageUtils;
import com.torlanix.data.model.cms.model.data.CmsProduct;
import com.torlanix.data.model.cms.model.data.CmsProductA;
import com.torlanix.module.base.helper.PriceTextBinder;

/**
 * A product cell of product module A, half a row wide: picture, title, price and, when the module
 * shows it, the struck-through suggested price. A tap opens the sale page.
 */
public final class CmsProductAItem extends CmsItem {
    private final CmsProduct product;
    /**
     * Module-wide settings shared by every product cell of that module.
     */
    private final CmsProductA.ProductAInfo info;

    public CmsProductAItem(CmsProduct product, CmsProductA.ProductAInfo info) {
        this.product = product;
        this.info = info;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cms_item_product_a;
    }

    @Override
    public void bind(View view) {
        CmsImageUtils.loadImage(view.getContext(), view.findViewById(R.id.cms_product_image), product.getPicUrl(), ImageView.ScaleType.CENTER_CROP);
        ((TextView) view.findViewById(R.id.cms_product_title)).setText(product.getTitle());
        TextView suggestPrice = view.findViewById(R.id.cms_product_suggest_price);
        // The strike flag is OR'd onto the existing flags, so repeated binds leave the other flags
        // untouched and the strike stays on.
        suggestPrice.setPaintFlags(suggestPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The price and the suggested price are both written through one binder, from the
        // product's decimal values.
        new PriceTextBinder(view.findViewById(R.id.cms_product_price), suggestPrice).bindDecimalPrices(product.getPrice(), product.getSuggestPrice());
        if (!info.isShowSuggestPrice()) {
            suggestPrice.setVisibility(View.GONE);
        }
        // The sale page is opened by the product's id, whatever the cell shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLauncher.openSalePage(v.getContext(), product.getSalePageId());
            }
        });
    }
}
