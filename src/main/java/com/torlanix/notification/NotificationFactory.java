/*
 * Builds notification builders bound to one channel, first creating that channel on Android 8.0
 * and later, where a notification needs one.
 */
package com.torlanix.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torlanix.R;

/**
 * Builders for the app's notifications: its one channel, the app icon and the app name as title.
 */
public final class NotificationFactory {

    /**
     * Every builder uses this id, so all notifications share one channel.
     */
    private static final String CHANNEL_ID = "torlanix_default";

    private NotificationFactory() {
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        String appName = context.getString(R.string.app_name);
        // Channels exist only from API 26; below that, NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating an existing channel again changes nothing.
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(appName);
    }
}
