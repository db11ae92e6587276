/*
 * Holds one NotificationCompat.Builder made by NotificationFactory for the given context, exposed
 * as a public field for callers to configure.
 */
package com.torlanix;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.torlanix.notification.NotificationFactory;

public final class NotificationHolder {

    public NotificationCompat.Builder notificationBuilder;

    public NotificationHolder(Context context) {
        notificationBuilder = NotificationFactory.createBuilder(context);
    }
}
