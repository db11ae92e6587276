/*
 * Opens the member card fragment by class name, with an empty argument bundle.
 */
package com.torlanix.memberzone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torlanix.ad.AdLauncher;
import com.torlanix.memberzone.v2.MemberCardPageV2Fragment;

/**
 * Opens the member zone, whose page is the member card.
 */
public final class MemberZoneHelper {

    public void open(Activity activity) {
        // The cast throws ClassCastException when activity is not a FragmentActivity.
        AdLauncher.openFragment((FragmentActivity) activity, MemberCardPageV2Fragment.class.getName(), new Bundle(), false);
    }
}
