/*
 * Sends each event to CommonTracker under the category Action, with the enum constant's name as
 * the action.
 */
package com.torlanix.tracking;

import com.torlanix.analytics.CommonTracker;

/**
 * Named user actions.
 */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public enum Event {
        /**
         * The constant's name is the value sent, so renaming it changes the reported event.
         */
        EXIT
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(Event event) {
        CommonTracker.sendEvent("Action", event.name());
    }
}
