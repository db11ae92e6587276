/*
 * Turns an incoming Intent into a page navigation through the ModuleRouter from ModuleProvider.
 * handleIntent picks the path: an intent flagged by the from-fdl extra goes straight to a page
 * handler or AdLauncher, an intent without a scheme unpacks a parcelled NotifyMessage from its
 * extras, and an intent with a scheme has its URI parsed into TargetType and CustomField1. The
 * optional listener is called before dispatch, and dispatchMessage then finds and runs the
 * matching PageHandler.
 */
package com.torlanix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.app.modules.ModuleRouter;
import com.app.modules.page.PageHandler;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.ad.AdLauncher;
import com.torlanix.provider.ModuleProvider;

import java.util.ArrayList;
import java.util.List;

public final class NotifyIntentHandler {
    NotifyListener listener;
    private FragmentActivity activity;

    public NotifyIntentHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public final boolean handleIntent(Intent intent) {
        String scheme = intent.getScheme();
        // The flag is read only when extras exist; when set, it sends even an intent that has a
        // scheme into the first branch.
        boolean fromFdl = ((intent.getExtras() != null) && intent.getExtras().getBoolean("com.torlanix.welcomepageactivity.from.fdl"));
        List<String> pathSegments;
        if ((scheme == null) || fromFdl) {
            if (fromFdl) {
                String uri = intent.getDataString();
                ModuleRouter moduleRouter = ModuleProvider.getModuleRouter(this.activity);
                if (moduleRouter != null) {
                    PageHandler pageHandler = moduleRouter.getPageHandler(uri);
                    if (pageHandler != null) {
                        pageHandler.handle(this.activity);
                    } else {
                        AdLauncher.launch(this.activity, uri);
                    }
                }
                // Returns true even when no router exists, so the flagged intent counts as
                // handled.
                return true;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // With no scheme and no extras there is nothing to route, and the caller gets
                // false.
                return false;
            }
            NotifyMessage notifyMessage;
            if (extras.containsKey("com.torlanix.gcm.notify.message")) {
                notifyMessage = extras.getParcelable("com.torlanix.gcm.notify.message");
                if (this.listener != null) {
                    this.listener.onNotify();
                }
                showNotifyMessage(notifyMessage);
                return true;
            } else if (extras.containsKey("com.torlanix.coupon.notifyMessage")) {
                notifyMessage = extras.getParcelable("com.torlanix.coupon.notifyMessage");
                if (this.listener != null) {
                    this.listener.onNotify();
                }
                showNotifyMessage(notifyMessage);
                return true;
            } else if (extras.containsKey("com.torlanix.o2o.notify.message")) {
                notifyMessage = extras.getParcelable("com.torlanix.o2o.notify.message");
                if (this.listener != null) {
                    // Only this key passes the whole Bundle to onNotifyExtras instead of calling
                    // onNotify.
                    this.listener.onNotifyExtras(extras);
                }
                showNotifyMessage(notifyMessage);
                return true;
            } else {
                return false;
            }
        } else {
            NotifyMessage notifyMessage = new NotifyMessage();
            Uri data = intent.getData();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                pathSegments = data.getPathSegments();
                if (pathSegments.size() > 2) {
                    notifyMessage.TargetType = pathSegments.get(2);
                    if (pathSegments.size() > 3) {
                        notifyMessage.CustomField1 = pathSegments.get(3);
                    }
                }
            } else if (TorlaNixApp.appContext.getString(R.string.ref_scheme).equals(scheme)) {
                // List.toString joins segments with ", ", so a path /x/y becomes "x, y" once the
                // brackets are stripped.
                String pathString = data.getPathSegments().toString().replace("[", "").replace("]", "");
                List<String> segments = new ArrayList<>();
                segments.add(data.getHost());
                segments.add(pathString);
                // segments always holds the host and the joined path, so both size checks pass and
                // CustomField1 gets the path unless the type is one of the LinePay types.
                if (segments.size() > 0) {
                    notifyMessage.TargetType = segments.get(0);
                    NotifyType notifyType = NotifyType.fromValue(notifyMessage.TargetType);
                    if (notifyType == NotifyType.LinePayCancel || notifyType == NotifyType.LinePayConfirm) {
                        // For the two LinePay types CustomField1 is taken from the url query
                        // parameter instead of the path: a query of ?url=X gives X.
                        notifyMessage.CustomField1 = data.getQueryParameter("url");
                    } else if (segments.size() > 1) {
                        notifyMessage.CustomField1 = segments.get(1);
                    }
                }
            } else if (TorlaNixApp.appContext.getString(R.string.facebook_ref_scheme).equals(scheme)) {
                String pathString = data.getPathSegments().toString().replace("[", "").replace("]", "");
                List<String> segments = new ArrayList<>();
                segments.add(data.getHost());
                segments.add(pathString);
                if (segments.size() > 0) {
                    notifyMessage.TargetType = segments.get(0);
                    if (segments.size() > 1) {
                        notifyMessage.CustomField1 = segments.get(1);
                    }
                }
            } else if (scheme.contains(".scheme.module")) {
                String pathString = data.getPathSegments().toString().replace("[", "").replace("]", "");
                List<String> segments = new ArrayList<>();
                segments.add(data.getHost());
                segments.add(pathString);
                if (segments.size() > 0) {
                    notifyMessage.TargetType = segments.get(0);
                    if (segments.size() > 1) {
                        notifyMessage.CustomField1 = segments.get(1);
                    }
                }
            }
            // A scheme that matched no branch still reaches this point and dispatches a
            // NotifyMessage with no target set.
            if (this.listener != null) {
                this.listener.onNotify();
            }
            dispatchMessage(ModuleProvider.getModuleRouter(this.activity), notifyMessage, this.activity);
            return true;
        }
    }

    private void showNotifyMessage(NotifyMessage notifyMessage) {
        dispatchMessage(ModuleProvider.getModuleRouter(this.activity), notifyMessage, this.activity);
    }

    /**
     * Does nothing when the router is null, no handler matches, or the handler requires window
     * focus that the activity does not have.
     */
    private static void dispatchMessage(ModuleRouter moduleRouter, NotifyMessage notifyMessage, FragmentActivity fragmentActivity) {
        if (moduleRouter != null) {
            PageHandler pageHandler = moduleRouter.getPageHandler(notifyMessage);
            if (pageHandler != null) {
                if (pageHandler.isFocusRequired() && !fragmentActivity.hasWindowFocus()) {
                    return;
                }
                pageHandler.handle(fragmentActivity);
            }
        }
    }

    /**
     * Callbacks fired just before a notification is routed; onNotifyExtras is used only for the
     * o2o message key.
     */
    public interface NotifyListener {
        void onNotify();

        void onNotifyExtras(Bundle bundle);
    }
}
