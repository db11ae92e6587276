package com.torlanix.module.promotion.ui.v2;

import com.torlanix.module.base.ui.ElevationLevel;

/**
 * A promotion page's toolbar controller that keeps the elevation it was given.
 */
public interface PromoteToolbarHost extends PromotionToolbarController {
    void setToolbarElevation(ElevationLevel elevation);

    ElevationLevel getToolbarElevation();

    @Override
    default void setElevation(ElevationLevel level) {
        setToolbarElevation(level);
    }

    @Override
    default void setToolbarLevel(ElevationLevel level) {
        setToolbarElevation(level);
    }
}
