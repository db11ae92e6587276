/*
 * Contract for a feature module set up by calling init without arguments.
 */
package com.app.modules.promotion;

public interface PromotionModule {
    void init();
}
