/*
 * Registers two promotion routes with the module router when the module is initialised. Each takes
 * the notification's custom field as a promotion id. PromotionEngine starts PromoteActivity, and
 * Promotion opens PromotionDetailFragment through AdLauncher.
 */
package com.torlanix.module.promotion;

import android.content.Intent;

import com.app.modules.ModuleRouter;
import com.app.modules.promotion.PromotionModule;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AdLauncher;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.module.PageRoutes;
import com.torlanix.module.base.router.args.promote.PromoteArgs;
import com.torlanix.module.promotion.ui.v2.PromotionDetailFragment;
import com.torlanix.module.promotion.ui.v3.PromoteActivity;

/**
 * Promotion pages by promotion id: the promotion engine page (v3) and the promotion page (v2).
 */
public final class PromotionModuleImpl implements PromotionModule {

    @Override
    public void init() {
        ModuleRouter router = TorlaNixApp.getInstance().getModuleRouter();
        // Integer.parseInt runs only when the page is opened, and it throws NumberFormatException
        // there if the field is not a whole number, for example when it is empty.
        router.register(NotifyType.PromotionEngine, promotionId -> PageRoutes.page(activity ->
                activity.startActivity(new Intent(activity, PromoteActivity.class)
                        .putExtras(PromoteArgs.create(Integer.parseInt(promotionId), false)))));
        // The same id is parsed again here and passed to PromotionDetailFragment.newArguments,
        // with false as the second argument.
        router.register(NotifyType.Promotion, promotionId -> PageRoutes.page(activity ->
                AdLauncher.openFragment(activity, PromotionDetailFragment.class.getName(),
                        PromotionDetailFragment.newArguments(Integer.parseInt(promotionId), false), false)));
    }
}
