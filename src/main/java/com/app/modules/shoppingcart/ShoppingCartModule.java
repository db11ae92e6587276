/*
 * Contract for a feature module that a no-argument init sets up.
 */
package com.app.modules.shoppingcart;

public interface ShoppingCartModule {
    void init();
}
