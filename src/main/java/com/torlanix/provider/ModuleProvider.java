/*
 * Reaches the module router through the application object, which provides one only when it
 * implements ModuleRegistry; any other application yields null.
 */
package com.torlanix.provider;

import android.support.v4.app.FragmentActivity;

import com.app.modules.ModuleRegistry;
import com.app.modules.ModuleRouter;

public final class ModuleProvider {

    /**
     * Null when the application holds no module registry.
     */
    public static ModuleRouter getModuleRouter(FragmentActivity activity) {
        return activity.getApplication() instanceof ModuleRegistry
                ? ((ModuleRegistry) activity.getApplication()).getModuleRouter() : null;
    }
}
