package com.torlanix.module.base.menu;

/**
 * Shows or hides the two action items of a page's menu.
 */
public interface MenuController {
    void showActionItems(boolean shoppingCartVisible, boolean memberZoneVisible);
}
