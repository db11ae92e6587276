/*
 * A RelativeLayout that serves as the contract view. It holds the history RecyclerView with its
 * adapter and decoration, an empty view whose button opens the coupon list, and a progress bar.
 * The presenter drives it: showLoading clears the list and shows progress, while showHistory,
 * showEmpty and showError each end a load by calling the refreshed listener and hiding progress.
 * The listener is called without a null check, so it must be set before any load ends.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;
import com.torlanix.graphics.DrawableTinter;
import com.torlanix.module.base.navigator.Navigator;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.ui.history.item.HistoryItem;

import java.util.List;

/**
 * <p>優惠券歷程 RecyclerView</p>
 *
 */
public final class CouponHistoryLayout extends RelativeLayout implements CouponHistoryContract.View {

    private CouponHistoryContract.Presenter presenter;

    RecyclerView recyclerView;
    View emptyView;
    ProgressBar progressBar;
    CouponHistoryAdapter adapter;
    Button emptyButton;

    private CouponHistoryRefreshedListener refreshedListener;

    public CouponHistoryLayout(Context context) {
        super(context);

        // Inflates into this layout, so the findViewById calls below find the inflated children.
        inflate(getContext(), R.layout.coupon_history_view, this);

        // history recyclerView
        recyclerView = findViewById(R.id.coupon_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new CouponHistoryItemDecoration());

        adapter = new CouponHistoryAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // empty view
        emptyView = findViewById(R.id.coupon_history_empty);

        // This is the same button that emptyButton holds below; here it only gets the click
        // handler, and there it gets its tinted background.
        emptyView
                .findViewById(R.id.coupon_empty_button)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCouponList(getContext());
                    }
                });

        // loading progressBar
        progressBar = findViewById(R.id.coupon_history_progressbar);

        emptyButton = findViewById(R.id.coupon_empty_button);
        // Both color arguments are the theme color ThemeColors derives from bg_item_checkout.
        Drawable drawable = DrawableTinter.tint(R.drawable.coupon_common_button_bg,
                ThemeColors.getInstance().getThemeColor(getContext().getResources().getColor(R.color.bg_item_checkout)),
                ThemeColors.getInstance().getThemeColor(getContext().getResources().getColor(R.color.bg_item_checkout)));
        emptyButton.setBackground(drawable);

    }

    public void setOnCouponHistoryRefreshedListener(CouponHistoryRefreshedListener listener) {
        this.refreshedListener = listener;
    }

    @Override
    public void setPresenter(CouponHistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Clears whichever list the adapter holds right now; after a showHistory that is the
        // presenter's list, not the adapter's original one.
        adapter.items.clear();
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showHistory(List<HistoryItem> items) {
        // Swaps in the presenter's list reference, with no copy. The empty view is hidden here
        // because showEmpty may have shown it on an earlier load.
        adapter.items = items;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(GONE);

        this.refreshedListener.onRefreshed();

        progressBar.setVisibility(GONE);

    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(VISIBLE);

        this.refreshedListener.onRefreshed();

        progressBar.setVisibility(GONE);
    }

    @Override
    public void showError(String message) {
        // The message becomes the dialog title and can be null when it comes from a plain
        // exception. The OK button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(message);

        builder.setPositiveButton(AppResources.AppStringRes.ok, null);

        builder.show();

        this.refreshedListener.onRefreshed();

        progressBar.setVisibility(GONE);
    }

    /**
     * Tells the host that a load ended, with history, the empty state or an error.
     */
    public interface CouponHistoryRefreshedListener {
        void onRefreshed();
    }
}
