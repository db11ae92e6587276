/*
 * Plain holder with two public, mutable fields and no logic; callers read Status themselves.
 */
package com.torlanix.data.model.openapp;

/**
 * The shop's service status: "online", or another status with the message shown instead.
 */
public class AppNotificationData {
    public String Status;
    public String OfflineMessage;
}
