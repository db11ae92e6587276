package com.torlanix.module.base.menu;

import android.view.Menu;

/**
 * The menu helper of pages that keep both action items by default.
 */
public class DefaultMenuHelper extends MenuHelper {

    public DefaultMenuHelper(Menu menu) {
        super(menu);
    }
}
