/*
 * Base type of every item in the CMS list: the adapter inflates getLayoutId's layout and calls
 * bind with the inflated view.
 */
package com.torlanix.cms.items;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.torlanix.NotifyIntentHandler;

/**
 * One row or cell of a CMS page. Its layout is also its view type, and it binds its own data into
 * a view inflated from that layout.
 */
public abstract class CmsItem {

    /**
     * Items that share a layout share a view type, so their layouts must hold the ids their bind
     * looks up.
     */
    public abstract int getLayoutId();

    public abstract void bind(View view);

    /**
     * A tap on view opens link like a deep link; a view without a link does nothing.
     */
    static void setLink(View view, final String link) {
        // An empty or null link sets a null listener, which also removes a listener left on a
        // recycled view.
        view.setOnClickListener(TextUtils.isEmpty(link) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view must sit in a FragmentActivity, otherwise the cast throws
                // ClassCastException.
                new NotifyIntentHandler((FragmentActivity) v.getContext()).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }
}
