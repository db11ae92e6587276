package com.torlanix.module.hotsale;

import com.app.modules.hotsale.HotSaleModule;

/**
 * The hot sale feature has no page in this app.
 */
public final class HotSaleModuleImpl implements HotSaleModule {
}
