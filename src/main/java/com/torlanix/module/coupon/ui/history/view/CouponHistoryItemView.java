/*
 * Builds one coupon row of the history list in code. It inflates the row's children from a layout
 * and exposes them as public fields for the adapter to fill. It also maps the coupon's raw
 * usingType and usingSource strings to enums that fall back to Unknown, and it forwards row clicks
 * with the ids of the bound coupon.
 */
package com.torlanix.module.coupon.ui.history.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.utils.EnumHelper;

/**
 * One coupon row: the date (year above month-day), the time, the title and the status, and an
 * arrow when the coupon can be opened. The adapter binds the coupon and the texts.
 */
public final class CouponHistoryItemView extends LinearLayout {

    /**
     * Set by the adapter when it binds the row. The click listener reads it only at click time, so
     * it must be set before the row can be clicked.
     */
    public Coupon coupon;

    public TextView dateText;
    public TextView timeText;
    public TextView titleText;
    public TextView statusText;
    public View arrowView;

    public CouponHistoryItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // RecyclerView.LayoutParams are used because the row is a RecyclerView child: it takes the
        // full width and the height of its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as the root adds the layout's views inside this LinearLayout,
        // so the findViewById calls below can find them.
        inflate(context, R.layout.coupon_history_item_view, this);
        dateText = findViewById(R.id.coupon_history_item_date);
        timeText = findViewById(R.id.coupon_history_item_time);
        titleText = findViewById(R.id.coupon_history_item_title);
        statusText = findViewById(R.id.coupon_history_item_status);
        arrowView = findViewById(R.id.coupon_history_item_arrow);
    }

    /**
     * A click opens the bound coupon; the adapter makes only openable rows clickable.
     */
    public void setOnCouponHistoryItemClickListener(final ItemClickListener listener) {
        // The coupon is read when the click happens, so a recycled row opens whichever coupon was
        // bound to it last.
        setOnClickListener(v -> listener.onItemClick(coupon.couponId, coupon.itemId));
    }

    public interface ItemClickListener {
        void onItemClick(int couponId, int itemId);
    }

    /**
     * The coupon's kind, from Coupon.usingType; Offline is a coupon used in a store.
     */
    public enum UsingType {
        Offline,
        Online,
        Unknown;

        public static UsingType from(String usingType) {
            // EnumHelper.find returns null when no constant matches, and that null becomes
            // Unknown; UsingSource.from below follows the same rule.
            UsingType type = EnumHelper.find(usingType, values());
            return type != null ? type : Unknown;
        }
    }

    /**
     * Where a coupon was used, from Coupon.usingSource.
     */
    public enum UsingSource {
        Web,
        iOSApp,
        AndroidApp,
        LocationWizard,
        Unknown;

        public static UsingSource from(String usingSource) {
            UsingSource source = EnumHelper.find(usingSource, values());
            return source != null ? source : Unknown;
        }
    }
}
