/*
 * Registers the MemberCard route when the module is initialised. The route ignores its custom
 * field and passes the activity to AdLauncher.openMemberCard.
 */
package com.torlanix.module.login;

import android.app.Application;

import com.app.modules.login.LoginModule;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AdLauncher;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.module.PageRoutes;

/**
 * Member pages: the member card.
 */
public final class LoginModuleImpl implements LoginModule {

    @Override
    public void init(Application application) {
        TorlaNixApp.getInstance().getModuleRouter().register(NotifyType.MemberCard, customField ->
                PageRoutes.page(AdLauncher::openMemberCard));
    }
}
