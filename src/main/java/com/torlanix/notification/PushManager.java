/*
 * Keeps a context and, on register, builds a NotificationHolder from it.
 */
package com.torlanix.notification;

import android.content.Context;

import com.torlanix.NotificationHolder;

/**
 * Prepares the app to show push messages once the device is registered: it sets up the
 * notification builder (and its channel).
 */
public final class PushManager {
    private final Context context;
    private NotificationHolder notificationHolder;

    public PushManager(Context context) {
        this.context = context;
    }

    public void register() {
        // Each call builds a new holder and replaces the previous one.
        notificationHolder = new NotificationHolder(context);
    }
}
