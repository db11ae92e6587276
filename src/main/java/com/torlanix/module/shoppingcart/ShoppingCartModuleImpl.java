/*
 * At init, registers routes for notify types on the app's module router: a sale page route that
 * parses its argument as a numeric id, and one route shared by both Line Pay callbacks.
 */
package com.torlanix.module.shoppingcart;

import com.app.modules.ModuleRouter;
import com.app.modules.shoppingcart.ShoppingCartModule;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AdLauncher;
import com.torlanix.ad.WebPageActivity;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.module.PageRoutes;

/**
 * Shopping pages: the sale page, and the Line Pay callbacks, which open the URL they carry.
 */
public final class ShoppingCartModuleImpl implements ShoppingCartModule {

    @Override
    public void init() {
        ModuleRouter router = TorlaNixApp.getInstance().getModuleRouter();
        // Long.parseLong throws NumberFormatException if the argument is not a whole number.
        router.register(NotifyType.SalePage, salePageId ->
                PageRoutes.page(activity -> AdLauncher.openSalePage(activity, Long.parseLong(salePageId))));
        ModuleRouter.Route linePay = url -> PageRoutes.page(activity -> WebPageActivity.openUrl(activity, url));
        // Confirm and cancel use the same route object, so both open the URL they are given.
        router.register(NotifyType.LinePayConfirm, linePay);
        router.register(NotifyType.LinePayCancel, linePay);
    }
}
