/*
 * Holder of the footer row. It looks up the update time text view once, at creation, from the
 * inflated footer layout.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.coupon.R;

public final class FooterViewHolder extends HistoryViewHolder {
    public final TextView updateTimeView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        updateTimeView = itemView.findViewById(R.id.tv_coupon_history_item_footer_update_time);
    }
}
