/*
 * Stub web API: the shop's web pages (sale page, shopping cart, coupons, default and shop pages)
 * that the app shows in its WebView, as small HTML pages naming what they show.
 */
package com.torlanix.stub;

final class WebPages {

    static void register(StubServer server) {
        server.handle("GET", "/web/*", r -> "<html><head><title>" + r.path + "</title></head><body><h1>"
                + r.path.substring("/web/".length()) + "</h1><p>" + r.params + "</p></body></html>");
    }
}
