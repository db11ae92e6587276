/*
 * Marker type for a feature module; it declares no methods to call.
 */
package com.app.modules.hotsale;

public interface HotSaleModule {
}
