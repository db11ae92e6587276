/*
 * A builder that replaces the contents of one container with a fragment; getInstance() returns a
 * fresh router each call, so no state is shared between navigations.
 */
package com.torlanix.module.base.router;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Puts a fragment into a container of an activity.
 */
public final class FragmentRouter {
    private Fragment fragment;
    private int containerId;

    public static FragmentRouter getInstance() {
        return new FragmentRouter();
    }

    public FragmentRouter setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FragmentRouter setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /**
     * The activity must be a FragmentActivity or the cast throws ClassCastException; replace
     * removes any fragments the container held, and commit schedules the change rather than
     * running it at once.
     */
    public void start(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
