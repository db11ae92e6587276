/*
 * Shows CMS items in a RecyclerView. Each item's layout id serves as its view type, so views are
 * inflated from that id and recycled only between items with the same layout. The item then binds
 * its own data onto the inflated view.
 */
package com.torlanix.cms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torlanix.cms.items.CmsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the CMS items; each item's layout is its view type, and the item binds its own data.
 */
public final class CmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callers change this list directly and must notify the adapter afterwards, as RecyclerView
     * requires.
     */
    public final List<CmsItem> items = new ArrayList<>();
    private final LayoutInflater inflater;

    /**
     * The items look the same on every page type, so pageType is not kept.
     */
    public CmsAdapter(Context context, PageType pageType) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass. viewType is a layout id, so it can be
        // inflated directly.
        return new RecyclerView.ViewHolder(inflater.inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
