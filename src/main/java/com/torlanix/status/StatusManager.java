/*
 * One shared instance holds the flag, which starts true, so the status shows until setEnabled
 * turns it off.
 */
package com.torlanix.status;

/**
 * Whether the app shows the shop's service status; a shop may turn it off in its settings.
 */
public final class StatusManager {
    private static final StatusManager INSTANCE = new StatusManager();
    private boolean enabled = true;

    public static StatusManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
