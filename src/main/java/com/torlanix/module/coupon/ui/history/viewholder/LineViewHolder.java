/*
 * Holder of the separator row; it needs no view references.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import android.view.View;

public final class LineViewHolder extends HistoryViewHolder {
    public LineViewHolder(View itemView) {
        super(itemView);
    }
}
