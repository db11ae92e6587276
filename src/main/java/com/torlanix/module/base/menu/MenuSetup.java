/*
 * Adds the cart and member-zone items to a menu, always shown in the action bar, each with a click
 * listener that opens its page from the given activity; the item ids are the ones MenuHelper looks
 * up.
 */
package com.torlanix.module.base.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.R;
import com.torlanix.memberzone.MemberZoneHelper;
import com.torlanix.module.base.navigator.Navigator;

/**
 * Adds the app's action items to a page's menu: the shopping cart and the member zone.
 */
public final class MenuSetup {

    public static void addMenu(final Activity activity, Menu menu) {
        menu.add(Menu.NONE, R.id.menu_shopping_cart, Menu.NONE, R.string.menu_shopping_cart)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(item -> {
                    // Returning true marks the click as consumed, so it is not passed on to
                    // onOptionsItemSelected.
                    Navigator.openBasket(activity);
                    return true;
                });
        menu.add(Menu.NONE, R.id.menu_member_zone, Menu.NONE, R.string.menu_member_zone)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(item -> {
                    new MemberZoneHelper().open(activity);
                    return true;
                });
    }
}
