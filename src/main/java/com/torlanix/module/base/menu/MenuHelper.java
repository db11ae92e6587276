package com.torlanix.module.base.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.R;

/**
 * Holds the visibility of the action items that MenuSetup adds (shopping cart, member zone).
 * The visibility setters are one action under the names the pages use.
 */
public class MenuHelper implements MenuController {
    private final Menu menu;
    private boolean shoppingCartVisible = true;
    private boolean memberZoneVisible = true;

    public MenuHelper(Menu menu) {
        this.menu = menu;
    }

    public void setItemsVisible(boolean shoppingCartVisible, boolean memberZoneVisible) {
        this.shoppingCartVisible = shoppingCartVisible;
        this.memberZoneVisible = memberZoneVisible;
        refresh();
    }

    @Override
    public void showActionItems(boolean shoppingCartVisible, boolean memberZoneVisible) {
        setItemsVisible(shoppingCartVisible, memberZoneVisible);
    }

    public void showMenuButtons(boolean shoppingCartVisible, boolean memberZoneVisible) {
        setItemsVisible(shoppingCartVisible, memberZoneVisible);
    }

    public void setIconVisible(boolean shoppingCartVisible, boolean memberZoneVisible) {
        setItemsVisible(shoppingCartVisible, memberZoneVisible);
    }

    /**
     * Applies the kept visibility again, for a menu whose items were rebuilt.
     */
    public void refresh() {
        MenuItem cart = menu.findItem(R.id.menu_shopping_cart);
        if (cart != null) {
            cart.setVisible(shoppingCartVisible);
        }
        MenuItem member = menu.findItem(R.id.menu_member_zone);
        if (member != null) {
            member.setVisible(memberZoneVisible);
        }
    }
}
