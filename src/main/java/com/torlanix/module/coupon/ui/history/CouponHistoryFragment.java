/*
 * Hosts the coupon history screen inside a refreshable container. onCreateView builds the injector
 * with this fragment as the refresh listener and the shared apiHelper, injects itself and links
 * the layout to the presenter. It then adds the layout to its container and starts the first load.
 * A pull to refresh calls loadHistory again, and when the layout reports that a load ended,
 * onRefreshed stops the refresh spinner. The presenter registers its requests in apiHelper, which
 * is cleared in onStop.
 */
package com.torlanix.module.coupon.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlanix.module.base.ui.RefreshableFragment;
import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.R;

/**
 * <p>優惠券歷程 Fragment</p>
 *
 */
public final class CouponHistoryFragment extends RefreshableFragment implements CouponHistoryLayout.CouponHistoryRefreshedListener {

    public CouponHistoryLayout historyLayout;
    public CouponHistoryPresenter presenter;

    /**
     * One instance per fragment, passed to the builder so the presenter adds its requests to the
     * same manager that onStop clears.
     */
    private ApiCallManager apiHelper = new ApiCallManager();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = inflateRefreshContainer(inflater, container);
        inflater.inflate(R.layout.coupon_history, view, true);

        setActionBarTitle(R.string.coupon_history);

        CouponHistoryContractView couponHistoryView =
                CouponComponent.get()
                        .component.couponHistoryComponentBuilder()
                        .setActivity(getActivity())
                        .setApiHelper(apiHelper)
                        .setListener(this)
                        .build();
        // Must run before the next lines, which dereference historyLayout and presenter; without
        // it they would throw NullPointerException.
        couponHistoryView.inject(this);

        FrameLayout frameLayout = view.findViewById(R.id.coupon_history_container);
        // The presenter has to be set on the layout before loadHistory runs, so the two are linked
        // before the first load starts.
        historyLayout.setPresenter(presenter);
        frameLayout.addView(historyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The first load calls showLoading on the layout, which clears the list and shows the
        // progress bar before the request goes out.
        presenter.loadHistory();
        setUpRefreshLayout();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.apiHelper.clear();
    }

    @Override
    public void onRefresh() {
        // Reloads through the same presenter; the layout's showHistory, showEmpty or showError
        // then call back into onRefreshed.
        presenter.loadHistory();
    }

    @Override
    public void onRefreshed() {
        stopRefreshing();
    }
}
