/*
 * Stand-in for Firebase Dynamic Links (not served by any registry; its service is not rebuilt).
 * The dynamic link of an intent is the intent's data when its host is the app's dynamic-link
 * domain setting; any other intent has no link. The answer comes on a real Play services Task.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.torlanix.module.config.AppConfig;

public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && AppConfig.getInstance().getDynamicLinkDomain().equals(data.getHost())) {
            return Tasks.forResult(new PendingDynamicLinkData(data));
        }
        return Tasks.forResult(null);
    }
}
