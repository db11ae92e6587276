/*
 * Stub web API: the coupon calls of the app's Retrofit service, served from data/coupon.json.
 */
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CouponApi {

    /**
     * A shop's history holds its used coupons and its unused ones past their end time (IsExpired),
     * newest first; no such coupon gives the empty code API0006, an unknown shop API0005.
     */
    static void register(StubServer server) {
        server.handle("GET", "/api/coupon/history", r -> {
            JsonArray coupons = server.coupon.getAsJsonObject("Shops").getAsJsonArray(String.valueOf(r.intParam("shopId", 0)));
            if (coupons == null) {
                return StartupApi.error("API0005", "Unknown shop");
            }
            long now = System.currentTimeMillis();
            List<JsonObject> history = new ArrayList<>();
            for (JsonElement element : coupons) {
                JsonObject coupon = element.getAsJsonObject().deepCopy();
                boolean used = coupon.has("UsingDateTime") && !coupon.get("UsingDateTime").isJsonNull();
                boolean expired = !used && coupon.get("EndDateTime").getAsLong() < now;
                if (used || expired) {
                    coupon.addProperty("IsExpired", expired);
                    history.add(coupon);
                }
            }
            if (history.isEmpty()) {
                return StartupApi.error("API0006", "No coupon history");
            }
            history.sort(Comparator.comparingLong((JsonObject c) -> c.get(
                    c.get("IsExpired").getAsBoolean() ? "EndDateTime" : "UsingDateTime").getAsLong()).reversed());
            return StartupApi.withData(history);
        });
    }
}
