/*
 * Wires the coupon history screen by hand: get() returns one shared CouponComponent, its Component
 * hands out a new builder per call, and build() returns a lambda that, given the fragment, creates
 * the layout, service and presenter and stores them in the fragment's fields. Nothing is cached
 * between screens; every run of the lambda makes new objects.
 */
package com.torlanix.module.coupon;

import android.app.Activity;

import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.config.AppConfig;
import com.torlanix.module.coupon.service.CouponHistoryErrorHandler;
import com.torlanix.module.coupon.service.CouponHistoryService;
import com.torlanix.module.coupon.ui.history.CouponHistoryContractView;
import com.torlanix.module.coupon.ui.history.CouponHistoryLayout;
import com.torlanix.module.coupon.ui.history.CouponHistoryPresenter;

/**
 * The coupon module's injector, written by hand in the shape of a generated one: get() holds the
 * component, whose builders wire a screen from the values they are given.
 */
public final class CouponComponent {

    private static final CouponComponent instance = new CouponComponent();

    public final Component component = new Component();

    public static CouponComponent get() {
        return instance;
    }

    public static final class Component {
        public CouponHistoryContractView.Builder couponHistoryComponentBuilder() {
            return new HistoryBuilder();
        }
    }

    /**
     * Builds the history screen's injector: inject() makes the layout, the service of the app's
     * shop and the presenter, fills the fragment's fields and gives the layout its listener.
     */
    private static final class HistoryBuilder implements CouponHistoryContractView.Builder {
        /**
         * These fields are read when the lambda runs, not when build() is called, because the
         * lambda captures the builder itself; setters called after build() still take effect.
         */
        private Activity activity;
        private CouponHistoryLayout.CouponHistoryRefreshedListener listener;
        private ApiCallManager apiHelper;

        @Override
        public CouponHistoryContractView.Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public CouponHistoryContractView.Builder setListener(CouponHistoryLayout.CouponHistoryRefreshedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public CouponHistoryContractView.Builder setApiHelper(ApiCallManager apiHelper) {
            this.apiHelper = apiHelper;
            return this;
        }

        @Override
        public CouponHistoryContractView build() {
            return fragment -> {
                CouponHistoryLayout layout = new CouponHistoryLayout(activity);
                // The shop id is read from AppConfig at each injection, so it follows the current
                // instance.
                CouponHistoryService service = new CouponHistoryService(AppConfig.getInstance().getShopId(),
                        new CouponHistoryErrorHandler());
                // The listener is set on the layout before the presenter is made, so the presenter
                // receives a layout that already carries it; a null listener is passed on
                // unchecked.
                layout.setOnCouponHistoryRefreshedListener(listener);
                fragment.historyLayout = layout;
                fragment.presenter = new CouponHistoryPresenter(layout, service, apiHelper);
            };
        }
    }
}
