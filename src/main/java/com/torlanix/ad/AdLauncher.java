/*
 * Starts the app's screens from static helpers. Web paths are handed to WebPageActivity, which
 * prefixes the web host. Fragment pages go to FragmentPageActivity with the fragment class name
 * and arguments as extras, which that activity reads when it is created.
 */
package com.torlanix.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torlanix.memberzone.v2.MemberCardPageV2Fragment;

/**
 * Opens pages: this app's fragment pages in the fragment page activity, and the shop's web pages
 * (sale pages, the default page, links no route matches) in the web page activity.
 */
public final class AdLauncher {

    public static void openSalePage(Context context, long salePageId) {
        // The id is appended to the path, so sale page 42 opens the web host followed by
        // web/salepage/42.
        WebPageActivity.open(context, "web/salepage/" + salePageId);
    }

    public static void openSalePageFromShoppingCart(Activity activity, long salePageId) {
        WebPageActivity.open(activity, "web/salepage/" + salePageId + "?from=shoppingcart");
    }

    public static void openDefaultPage(FragmentActivity activity) {
        WebPageActivity.open(activity, "web/default");
    }

    public static void openMemberCard(FragmentActivity activity) {
        // An empty bundle and no clearTop, so each call stacks another member card page.
        openFragment(activity, MemberCardPageV2Fragment.class.getName(), new Bundle(), false);
    }

    /**
     * clearTop brings an open fragment page to the front instead of adding another.
     */
    public static void openFragment(FragmentActivity activity, String fragmentClassName, Bundle args, boolean clearTop) {
        Intent intent = new Intent(activity, FragmentPageActivity.class)
                .putExtra(FragmentPageActivity.EXTRA_FRAGMENT, fragmentClassName)
                .putExtra(FragmentPageActivity.EXTRA_ARGS, args);
        if (clearTop) {
            // With both flags, an existing FragmentPageActivity in the task has the activities
            // above it finished and receives the intent through onNewIntent, instead of being
            // recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * A link that no route matches opens as it is in the web page activity.
     */
    public static void launch(FragmentActivity activity, String uri) {
        WebPageActivity.openUrl(activity, uri);
    }
}
