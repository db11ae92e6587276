/*
 * Remembers the wanted visibility of one Menu's cart and member-zone items and applies it to
 * whichever of those items are present; both start out visible.
 */
package com.torlanix.module.base.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.R;

/**
 * Holds the visibility of the action items that MenuSetup adds (shopping cart, member zone).
 */
public class MenuHelper {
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

    /**
     * Applies the kept visibility again, for a menu whose items were rebuilt.
     */
    public void refresh() {
        // findItem gives null until MenuSetup has added the item, so a missing item is skipped and
        // the kept flag is applied on a later refresh().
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
