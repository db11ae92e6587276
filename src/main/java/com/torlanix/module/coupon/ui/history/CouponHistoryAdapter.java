/*
 * Shows the coupon history as a RecyclerView list of three row kinds, keyed by view type: 0 for
 * coupon rows, 1 for separator lines and 2 for a footer. RecyclerView asks getItemViewType for
 * each position. onCreateViewHolder then builds the matching view, and onBindViewHolder fills
 * coupon rows with date, time, title and usage status, and the footer with an update time.
 * CouponHistoryLayout replaces or clears items directly and then calls notifyDataSetChanged. The
 * constructor's context is used to open coupon detail and to tint the footer icon.
 */
package com.torlanix.module.coupon.ui.history;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.graphics.DrawableTinter;
import com.torlanix.module.base.navigator.Navigator;
import com.torlanix.module.base.utils.DateUtils;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.history.view.CouponHistoryItemView;
import com.torlanix.module.coupon.ui.history.viewholder.CouponViewHolder;
import com.torlanix.module.coupon.ui.history.viewholder.FooterViewHolder;
import com.torlanix.module.coupon.ui.history.viewholder.HistoryViewHolder;
import com.torlanix.module.coupon.ui.history.viewholder.LineViewHolder;
import com.torlanix.module.coupon.ui.history.item.CouponItem;
import com.torlanix.module.coupon.ui.history.item.FooterItem;
import com.torlanix.module.coupon.ui.history.item.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public final class CouponHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so CouponHistoryLayout can clear it in place or swap in the presenter's
     * list; positions index straight into it. The type each item reports must match its class (0
     * CouponItem, 2 FooterItem), or the casts in onBindViewHolder throw ClassCastException.
     */
    List<HistoryItem> items = new ArrayList<>();

    /**
     * Kept from construction and used for navigation and color lookups, while views are built from
     * parent.getContext().
     */
    Context context;

    public CouponHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own row kind, so the presenter's list order alone sets the layout
        // of the whole list.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder baseHolder = (HistoryViewHolder) holder;

        // The holder's type is the one RecyclerView got from getItemViewType for this position, so
        // the item cast in each case agrees with the holder cast.
        switch (baseHolder.getItemViewType()) {
            case 0:
                CouponItem couponItem = (CouponItem) items.get(position);
                CouponViewHolder couponViewHolder = (CouponViewHolder) baseHolder;
                Coupon coupon = couponItem.coupon;
                CouponHistoryItemView historyItemView = couponViewHolder.historyItemView;
                // Holders are reused, so every bind overwrites the coupon left on the view by the
                // previous row.
                historyItemView.coupon = coupon;

                long timeLong;
                String status;
                // A coupon that has not expired shows its usage time and a status picked from how
                // it was used; an expired one shows its end time and the expired text.
                if (!coupon.expired) {
                    timeLong = coupon.usingDateTime.getTimeLong();
                    // Offline use and the LocationWizard source both map to the same location
                    // string.
                    if (CouponHistoryItemView.UsingType.from(coupon.usingType)
                            == CouponHistoryItemView.UsingType.Offline) {
                        status = historyItemView.getResources()
                                .getString(R.string.coupon_history_use_source_location);
                    } else {
                        switch (CouponHistoryItemView.UsingSource.from(coupon.usingSource)) {
                            case Web:
                                status = historyItemView.getResources()
                                        .getString(R.string.coupon_history_use_source_web);
                                break;
                            case iOSApp:
                            case AndroidApp:
                                status = historyItemView.getResources()
                                        .getString(R.string.coupon_history_use_source_app);
                                break;
                            case LocationWizard:
                                status = historyItemView.getResources()
                                        .getString(R.string.coupon_history_use_source_location);
                                break;
                            // Any other source, for example an unrecognised value, falls back to
                            // the generic used text.
                            default:
                                status = historyItemView.getResources().getString(R.string.coupon_history_used);
                                break;
                        }
                    }
                } else {
                    timeLong = coupon.endDateTime.getTimeLong();
                    status = historyItemView.getResources().getString(R.string.coupon_history_expired);
                }

                // The date cell holds two lines, the year above a month-day string built with the
                // app's format resource; the time cell uses a separate hours-minutes-seconds
                // format.
                String year = String.valueOf(DateUtils.getYear(timeLong));
                String date = DateUtils.format(timeLong,
                        historyItemView.getResources().getString(AppResources.AppStringRes.date_format_mm_dd));
                StringBuilder builder = new StringBuilder(year).append("\n").append(date);
                historyItemView.dateText.setText(builder);
                String time = DateUtils.format(timeLong,
                        historyItemView.getResources().getString(AppResources.AppStringRes.date_format_hh_mm_ss));
                historyItemView.timeText.setText(time);
                historyItemView.titleText.setText(coupon.title);
                historyItemView.statusText.setText(status);

                // only offline coupons that have not expired can be opened
                if (CouponHistoryItemView.UsingType.from(coupon.usingType)
                        != CouponHistoryItemView.UsingType.Offline || coupon.expired) {
                    // Both branches set clickability and arrow visibility explicitly, because a
                    // recycled view would otherwise keep the state of the coupon it showed before.
                    historyItemView.setClickable(false);
                    historyItemView.arrowView.setVisibility(View.GONE);
                } else {
                    historyItemView.setClickable(true);
                    historyItemView.arrowView.setVisibility(View.VISIBLE);
                }
                break;

            // Separator rows have nothing to bind; their layout is static.
            case 1:
                break;

            // The footer's timestamp is in milliseconds. It is formatted and passed as the
            // argument of a string resource with a placeholder, giving one line of update-time
            // text.
            case 2:
                FooterItem footerItem = (FooterItem) items.get(position);
                FooterViewHolder footerViewHolder = (FooterViewHolder) baseHolder;
                long updateTime = footerItem.timestamp;
                Resources resources = footerViewHolder.updateTimeView.getResources();
                String updateTimeText = DateUtils.format(updateTime,
                        resources.getString(AppResources.AppStringRes.date_format_yyyy_mm_dd_hh_mm_ss_1));
                footerViewHolder.updateTimeView.setText(
                        resources.getString(R.string.coupon_history_footer_updatetime, updateTimeText));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                CouponHistoryItemView itemView = new CouponHistoryItemView(parent.getContext());
                // Each coupon view gets its own listener. It opens coupon detail with the ids the
                // view reports and a fixed string argument, using the adapter's context rather
                // than the parent's.
                itemView.setOnCouponHistoryItemClickListener(new CouponHistoryItemView.ItemClickListener() {
                    @Override
                    public void onItemClick(int couponId, int itemId) {
                        Navigator.openCouponDetail(context, couponId, itemId, "com.torlanix.module.coupon.ui.use.offline.history");
                    }
                });
                holder = new CouponViewHolder(itemView);
                break;

            case 1:
                // attachToRoot is false because RecyclerView attaches holder views itself.
                View lineView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.coupon_history_item_line_view, parent, false);
                holder = new LineViewHolder(lineView);
                break;

            case 2:
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.coupon_history_item_footer_view, parent, false);

                // The gray time-point drawable is tinted once per footer holder, with the same
                // color passed for both color arguments.
                Drawable d = DrawableTinter.tint(R.drawable.coupon_history_timepoint_gray,
                        context.getResources().getColor(R.color.cms_color_black_40),
                        context.getResources().getColor(R.color.cms_color_black_40));

                ((ImageView)footerView.findViewById(R.id.iv_coupon_history_item_footer_circle)).setImageDrawable(d);

                holder = new FooterViewHolder(footerView);
                break;
        }

        return holder;
    }
}
