/*
 * Loads a shop's coupon history through TorlaNixApiClient and turns it into the rows the adapter
 * shows. loadHistory first puts the view into its loading state. It then chains the service's
 * error hook, maps the response with CouponHistoryMapper, reduces the stream to one list and
 * subscribes. The resulting disposable goes into apiHelper, which the fragment clears. A success
 * builds coupon, line and footer rows; a failure leads to the empty state or an error dialog.
 */
package com.torlanix.module.coupon.ui.history;

import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponHistoryErrorHandler;
import com.torlanix.module.coupon.service.CouponHistoryMapper;
import com.torlanix.module.coupon.service.CouponHistoryService;
import com.torlanix.module.coupon.service.GetCouponHistoryException;
import com.torlanix.module.coupon.ui.history.item.CouponItem;
import com.torlanix.module.coupon.ui.history.item.FooterItem;
import com.torlanix.module.coupon.ui.history.item.HistoryItem;
import com.torlanix.module.coupon.ui.history.item.LineItem;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class CouponHistoryPresenter implements CouponHistoryContract.Presenter {

    CouponHistoryContract.View view;

    private CouponHistoryService service;
    private ApiCallManager apiHelper;

    public CouponHistoryPresenter(CouponHistoryContract.View view,
                           CouponHistoryService service,
                           ApiCallManager apiHelper) {
        this.view = view;
        this.service = service;
        this.apiHelper = apiHelper;
    }

    public void loadHistory() {
        this.view.showLoading();
        // The service's onHistoryError runs as a side effect on any error, before the observer's
        // onError sees it.
        CouponHistoryErrorHandler errorHandler = service.errorHandler;
        // single with an empty list means a stream that emits nothing still succeeds with zero
        // coupons, and RxJava signals an error if more than one list arrives.
        apiHelper.add(
                TorlaNixApiClient.getCouponHistory(service.shopId)
                        .doOnError(errorHandler.onHistoryError)
                        .map(new CouponHistoryMapper(service))
                        .single(new ArrayList<Coupon>())
                        .subscribeWith(new DisposableSingleObserver<List<Coupon>>() {
                            @Override
                            public void onSuccess(List<Coupon> value) {
                                // a line between coupons, and a footer with the update time at the end
                                List<HistoryItem> items = new ArrayList<>();
                                // Three coupons give six rows: C, L, C, L, C, then the footer.
                                // Zero coupons give only the footer, which goes through
                                // showHistory, not showEmpty.
                                for (int i = 0; i < value.size(); i++) {
                                    items.add(new CouponItem(value.get(i)));
                                    if (i < value.size() - 1) {
                                        items.add(new LineItem());
                                    }
                                }
                                // The footer stores the time the response was handled, in epoch
                                // milliseconds.
                                Date now = Calendar.getInstance().getTime();
                                items.add(new FooterItem(now.getTime()));
                                view.showHistory(items);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // GetCouponHistoryException shows the empty state or the server's
                                // message; any other error, such as a failed request, shows its own
                                // message.
                                if (e instanceof GetCouponHistoryException) {
                                    switch (((GetCouponHistoryException) e).type) {
                                        case EMPTY:
                                            view.showEmpty();
                                            break;
                                        case ERROR:
                                            view.showError(((GetCouponHistoryException) e).message);
                                            break;
                                    }
                                } else {
                                    view.showError(e.getMessage());
                                }
                            }
                        })
        );
    }
}
