/*
 * Routes a notification target to the handler that opens its page. Modules call register once per
 * target type. getPageHandler then resolves the type, either from a NotifyMessage's target or from
 * a link's host or path segment, and asks that route to build a handler for the custom field.
 */
package com.app.modules;

import android.net.Uri;

import com.app.modules.page.PageHandler;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.data.model.NotifyMessage;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a target type to the page that opens it. The feature modules register their pages when they
 * are loaded.
 */
public final class ModuleRouter {

    /**
     * Creates the handler that opens one page for a message's custom field.
     */
    public interface Route {
        PageHandler create(String customField1);
    }

    /**
     * EnumMap keeps one route per type. Registering a type again replaces its route, and a null
     * type makes put throw NullPointerException.
     */
    private final Map<NotifyType, Route> routes = new EnumMap<>(NotifyType.class);

    public void register(NotifyType type, Route route) {
        routes.put(type, route);
    }

    /**
     * Gives null when the message's target has no route.
     */
    public PageHandler getPageHandler(NotifyMessage message) {
        if (message == null) {
            return null;
        }
        // If fromValue yields null, EnumMap.get returns null for that key, so the result is null,
        // as for an unregistered type.
        Route route = routes.get(NotifyType.fromValue(message.TargetType));
        return route == null ? null : route.create(message.CustomField1);
    }

    /**
     * Matches a link such as scheme://Target/CustomField1 or https://host/.../Target/CustomField1:
     * the host, or else the first path segment, that names a registered target; the segment after
     * it is the custom field. Gives null when no target matches.
     */
    public PageHandler getPageHandler(String uri) {
        if (uri == null) {
            return null;
        }
        Uri data = Uri.parse(uri);
        List<String> segments = data.getPathSegments();
        if (routes.containsKey(NotifyType.fromValue(data.getHost()))) {
            return getPageHandler(new NotifyMessage(data.getHost(), segments.isEmpty() ? null : segments.get(0)));
        }
        for (int i = 0; i < segments.size(); i++) {
            if (routes.containsKey(NotifyType.fromValue(segments.get(i)))) {
                return getPageHandler(new NotifyMessage(segments.get(i), i + 1 < segments.size() ? segments.get(i + 1) : null));
            }
        }
        return null;
    }
}
