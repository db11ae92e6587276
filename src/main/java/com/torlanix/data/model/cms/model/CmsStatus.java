/*
 * Holds the shop's CMS publish state and change time.
 */
package com.torlanix.data.model.cms.model;

/**
 * Whether the shop's CMS pages are published, and when they last changed.
 */
public class CmsStatus {
    public boolean IsEnabled;
    public long UpdatedTime;
}
