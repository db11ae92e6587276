/*
 * Registers two routes with the app's module router when the module is initialised. The custom
 * field of a CustomPage or HiddenPage notification is taken as the page's hash code and passed in
 * the arguments of the matching CMS fragment.
 */
package com.torlanix.module.infomodule;

import android.os.Bundle;

import com.app.modules.ModuleRouter;
import com.app.modules.info.InfoModule;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AdLauncher;
import com.torlanix.cms.CustomPageFragment;
import com.torlanix.cms.HiddenPageFragment;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.module.PageRoutes;

/**
 * Information pages made with the CMS: custom pages and hidden pages, by their hash code.
 */
public final class InfoModuleImpl implements InfoModule {

    @Override
    public void init() {
        ModuleRouter router = TorlaNixApp.getInstance().getModuleRouter();
        // The two routes differ only in fragment and argument key; the hidden page reads its hash
        // code under HiddenSalePageHashCode.
        router.register(NotifyType.CustomPage, hashCode -> PageRoutes.page(activity ->
                AdLauncher.openFragment(activity, CustomPageFragment.class.getName(), args("CustomPageHashCode", hashCode), false)));
        router.register(NotifyType.HiddenPage, hashCode -> PageRoutes.page(activity ->
                AdLauncher.openFragment(activity, HiddenPageFragment.class.getName(), args("HiddenSalePageHashCode", hashCode), false)));
    }

    /**
     * Builds a one-entry Bundle with the hash code stored under the given key.
     */
    private static Bundle args(String key, String hashCode) {
        Bundle bundle = new Bundle();
        bundle.putString(key, hashCode);
        return bundle;
    }
}
