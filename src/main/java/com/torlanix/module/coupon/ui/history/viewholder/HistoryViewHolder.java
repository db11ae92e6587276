/*
 * Common RecyclerView holder type of the history rows, which lets one adapter return coupon, line
 * and footer holders.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The base of the history list's holders.
 */
public class HistoryViewHolder extends RecyclerView.ViewHolder {
    public HistoryViewHolder(View itemView) {
        super(itemView);
    }
}
