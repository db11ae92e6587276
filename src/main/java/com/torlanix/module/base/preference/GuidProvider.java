/*
 * A source of the device guid, so callers need not know where it is kept.
 */
package com.torlanix.module.base.preference;

/**
 * Gives the device guid the server assigned at registration; empty when none.
 */
public interface GuidProvider {
    String getGuid();
}
