/*
 * Stub web API: the promotion engine calls of the app's Retrofit service (detail, sale pages,
 * basket calculation), the sale page info (SKUs) shared with the v2 page, and putting SKUs into the
 * shopping cart, served from data/promotion.json.
 * - A promotion's time window is relative to now (StartOffsetMinutes/EndOffsetMinutes); the app
 *   decides from it whether the promotion has begun or ended.
 * - The sale page catalogue is SalePages plus SalePageRanges (generated runs of sale pages), plus the
 *   SalePages of data/promotion_v2.json when it has them (same keys). A sale page without Skus has
 *   one SKU, SalePageId * 100 + 1, with nothing to choose.
 * - The basket is calculated with the catalogue's prices against the promotion's Rule:
 *   TotalQty (Threshold items, DiscountPercent off) or TotalPrice (Threshold spent, Discount off).
 * - The shopping cart is kept per shop in the server's state ("Cart" of the data).
 */
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PromotionApi {

    static void register(StubServer server) {
        JsonObject data = server.promotion;
        data.add("Cart", new JsonObject());
        Map<Long, JsonObject> catalogue = catalogue(data);

        server.handle("GET", "/api/promotion/engine/detail", r -> {
            JsonObject promotion = promotion(data, r.intParam("promotionId", 0));
            if (promotion == null) {
                return StartupApi.error("API0003", "This promotion does not exist.");
            }
            if (promotion.get("ShopId").getAsInt() != r.intParam("shopId", 0)) {
                return StartupApi.error("API0004", "This promotion is not available in this shop.");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("StartDateTime", now + (long) (promotion.get("StartOffsetMinutes").getAsDouble() * 60000));
            detail.put("EndDateTime", now + (long) (promotion.get("EndOffsetMinutes").getAsDouble() * 60000));
            detail.put("PromotionImageUrl", promotion.has("PromotionImageUrl") ? image(r, promotion.get("PromotionImageUrl").getAsString()) : null);
            detail.put("PromotionTopLabel", string(promotion, "PromotionTopLabel"));
            List<Map<String, Object>> tiers = new ArrayList<>();
            for (JsonElement tier : array(promotion, "MemberTiers")) {
                Map<String, Object> memberTier = new LinkedHashMap<>();
                memberTier.put("CrmShopMemberCardName", tier.getAsString());
                tiers.add(memberTier);
            }
            detail.put("PromotionEngineMemberTierList", tiers);
            detail.put("Name", promotion.get("Name").getAsString());
            detail.put("IsRegular", promotion.has("IsRegular") && promotion.get("IsRegular").getAsBoolean());
            detail.put("RuleList", array(promotion, "RuleList"));
            detail.put("CategoryList", categories(data, salePages(promotion, catalogue)));
            detail.put("Description", string(promotion, "Description"));
            detail.put("DiscountDescription", string(promotion, "DiscountDescription"));
            detail.put("NoteList", array(promotion, "NoteList"));
            return StartupApi.withData(detail);
        });

        server.handle("GET", "/api/promotion/engine/salepages", r -> {
            JsonObject promotion = promotion(data, r.intParam("promotionId", 0));
            if (promotion == null) {
                return StartupApi.error("API0003", "This promotion does not exist.");
            }
            int categoryId = r.intParam("categoryId", 0);
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject salePage : salePages(promotion, catalogue)) {
                if (categoryId == 0 || salePage.get("CategoryId").getAsInt() == categoryId) {
                    matching.add(salePage);
                }
            }
            // Top sellers (rank 1, 2, ...) come first, the others keep the catalogue order.
            matching.sort((a, b) -> Integer.compare(rankOrder(a), rankOrder(b)));
            int offset = r.intParam("offset", 0);
            int end = Math.min(matching.size(), offset + r.intParam("size", 100));
            List<Map<String, Object>> page = new ArrayList<>();
            for (JsonObject salePage : matching.subList(Math.min(offset, end), end)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("SalePageId", salePage.get("SalePageId").getAsLong());
                item.put("IsSoldOut", salePage.has("IsSoldOut") && salePage.get("IsSoldOut").getAsBoolean());
                item.put("Rank", salePage.has("Rank") ? salePage.get("Rank").getAsInt() : 0);
                item.put("SalePageImageUrl", image(r, "images/salepage/" + salePage.get("SalePageId").getAsLong() + ".png"));
                item.put("Title", salePage.get("Title").getAsString());
                item.put("Price", salePage.get("Price").getAsInt());
                item.put("SuggestPrice", salePage.get("SuggestPrice").getAsInt());
                page.add(item);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("SalePageList", page);
            return StartupApi.withData(list);
        });

        server.handle("GET", "/api/salepage/info", r -> {
            JsonObject salePage = catalogue.get(Long.parseLong(r.param("salePageId")));
            if (salePage == null) {
                return StartupApi.error("API0003", "This product does not exist.");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("SalePageId", salePage.get("SalePageId").getAsLong());
            info.put("Title", salePage.get("Title").getAsString());
            info.put("SKUPropertySetList", salePage.get("Skus"));
            return StartupApi.withData(info);
        });

        server.handle("POST", "/api/promotion/engine/calculate", r -> {
            JsonObject basket = JsonParser.parseString(r.param("data")).getAsJsonObject();
            JsonObject promotion = promotion(data, basket.get("PromotionId").getAsInt());
            if (promotion == null) {
                return StartupApi.error("API0009", "This promotion does not exist.");
            }
            List<JsonObject> promotionPages = salePages(promotion, catalogue);
            int totalQty = 0;
            int totalPrice = 0;
            JsonArray salePageList = basket.getAsJsonArray("SalePageList");
            for (JsonElement element : salePageList) {
                JsonObject item = element.getAsJsonObject();
                JsonObject salePage = catalogue.get(item.get("SalePageId").getAsLong());
                if (salePage == null || !promotionPages.contains(salePage)) {
                    return StartupApi.error("API0009", "Product " + item.get("SalePageId").getAsLong() + " is not part of this promotion.");
                }
                JsonObject sku = sku(salePage, item.get("SaleProductSKUId").getAsLong());
                int qty = item.get("Qty").getAsInt();
                if (sku == null || qty < 1) {
                    return StartupApi.error("API0009", salePage.get("Title").getAsString() + ": this choice cannot be bought.");
                }
                item.addProperty("Price", sku.get("Price").getAsInt());
                totalQty += qty;
                totalPrice += sku.get("Price").getAsInt() * qty;
            }
            JsonObject rule = promotion.getAsJsonObject("Rule");
            int threshold = rule.get("Threshold").getAsInt();
            boolean byQty = "TotalQty".equals(rule.get("Type").getAsString());
            boolean reached = (byQty ? totalQty : totalPrice) >= threshold;
            int discount = !reached ? 0 : byQty ? Math.round(totalPrice * rule.get("DiscountPercent").getAsInt() / 100f) : rule.get("Discount").getAsInt();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("IsReachedDiscountThreshold", reached);
            result.put("PromotionConditionTitle", byQty
                    ? "Buy " + threshold + ", get " + rule.get("DiscountPercent").getAsInt() + "% off"
                    : "Spend NT$" + threshold + ", save NT$" + rule.get("Discount").getAsInt());
            result.put("PromotionDiscount", discount);
            result.put("PromotionDiscountTitle", reached ? " (you save NT$" + discount + ")" : "");
            result.put("PromotionId", promotion.get("PromotionId").getAsInt());
            result.put("RecommendConditionTitle", reached ? "Total NT$" + (totalPrice - discount)
                    : byQty ? "Add " + (threshold - totalQty) + " more to get " + rule.get("DiscountPercent").getAsInt() + "% off"
                    : "Spend NT$" + (threshold - totalPrice) + " more to save NT$" + rule.get("Discount").getAsInt());
            result.put("SalePageList", salePageList);
            result.put("ShopId", basket.get("ShopId").getAsInt());
            result.put("Tags", null);
            result.put("TotalPrice", totalPrice);
            result.put("TotalQty", totalQty);
            return StartupApi.withData(result);
        });

        server.handle("POST", "/api/shoppingcart/add", r -> {
            JsonObject salePage = catalogue.get(Long.parseLong(r.param("salePageId")));
            JsonObject sku = salePage == null ? null : sku(salePage, Long.parseLong(r.param("skuId")));
            int qty = r.intParam("qty", 0);
            if (sku == null || qty < 1) {
                return StartupApi.error("API0003", "This product cannot be added to the shopping cart.");
            }
            if (salePage.has("IsSoldOut") && salePage.get("IsSoldOut").getAsBoolean()) {
                return StartupApi.error("API0003", salePage.get("Title").getAsString() + " is sold out.");
            }
            synchronized (data) {
                JsonObject carts = data.getAsJsonObject("Cart");
                if (!carts.has(r.param("shopId"))) {
                    carts.add(r.param("shopId"), new JsonObject());
                }
                JsonObject cart = carts.getAsJsonObject(r.param("shopId"));
                String skuId = sku.get("SaleProductSKUId").getAsString();
                JsonObject line = cart.has(skuId) ? cart.getAsJsonObject(skuId) : new JsonObject();
                line.addProperty("SalePageId", salePage.get("SalePageId").getAsLong());
                line.addProperty("Qty", (line.has("Qty") ? line.get("Qty").getAsInt() : 0) + qty);
                cart.add(skuId, line);
            }
            return StartupApi.ok();
        });
    }

    /**
     * Every sale page by id; each gets its Skus (a single one when the data names none).
     */
    private static Map<Long, JsonObject> catalogue(JsonObject data) {
        List<JsonElement> salePages = new ArrayList<>();
        data.getAsJsonArray("SalePages").forEach(salePages::add);
        for (JsonElement element : data.getAsJsonArray("SalePageRanges")) {
            JsonObject range = element.getAsJsonObject();
            for (int i = 0; i < range.get("Count").getAsInt(); i++) {
                JsonObject salePage = range.deepCopy();
                salePage.addProperty("SalePageId", range.get("FromId").getAsLong() + i);
                salePage.addProperty("Title", range.get("Title").getAsString() + " " + (i + 1));
                salePages.add(salePage);
            }
        }
        JsonObject v2 = StubServer.class.getResource("data/promotion_v2.json") == null ? null : StubServer.data("promotion_v2").getAsJsonObject();
        if (v2 != null && v2.has("SalePages")) {
            v2.getAsJsonArray("SalePages").forEach(salePages::add);
        }
        Map<Long, JsonObject> catalogue = new LinkedHashMap<>();
        for (JsonElement element : salePages) {
            JsonObject salePage = element.getAsJsonObject();
            long id = salePage.get("SalePageId").getAsLong();
            if (!salePage.has("Skus")) {
                JsonObject sku = new JsonObject();
                sku.addProperty("SaleProductSKUId", id * 100 + 1);
                sku.addProperty("PropertyNameSet", "");
                sku.addProperty("Price", salePage.get("Price").getAsInt());
                JsonArray skus = new JsonArray();
                skus.add(sku);
                salePage.add("Skus", skus);
            }
            catalogue.putIfAbsent(id, salePage);
        }
        return catalogue;
    }

    static JsonObject promotion(JsonObject data, int promotionId) {
        for (JsonElement element : data.getAsJsonArray("Promotions")) {
            if (element.getAsJsonObject().get("PromotionId").getAsInt() == promotionId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The promotion's sale pages in catalogue order: SalePageIds, then SalePageIdRange [first, last].
     */
    private static List<JsonObject> salePages(JsonObject promotion, Map<Long, JsonObject> catalogue) {
        List<JsonObject> salePages = new ArrayList<>();
        for (JsonElement id : promotion.getAsJsonArray("SalePageIds")) {
            salePages.add(catalogue.get(id.getAsLong()));
        }
        if (promotion.has("SalePageIdRange")) {
            JsonArray range = promotion.getAsJsonArray("SalePageIdRange");
            for (long id = range.get(0).getAsLong(); id <= range.get(1).getAsLong(); id++) {
                salePages.add(catalogue.get(id));
            }
        }
        return salePages;
    }

    /**
     * "All" (id 0) with every sale page, then each category that has some, with their counts.
     */
    private static List<Map<String, Object>> categories(JsonObject data, List<JsonObject> salePages) {
        List<Map<String, Object>> categories = new ArrayList<>();
        categories.add(category(0, "All", salePages.size()));
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("Categories").entrySet()) {
            int count = 0;
            for (JsonObject salePage : salePages) {
                if (salePage.get("CategoryId").getAsString().equals(entry.getKey())) {
                    count++;
                }
            }
            if (count > 0) {
                categories.add(category(Integer.parseInt(entry.getKey()), entry.getValue().getAsString(), count));
            }
        }
        return categories;
    }

    private static Map<String, Object> category(int id, String name, int count) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("CategoryId", id);
        category.put("Name", name);
        category.put("Count", count);
        return category;
    }

    private static JsonObject sku(JsonObject salePage, long skuId) {
        for (JsonElement sku : salePage.getAsJsonArray("Skus")) {
            if (sku.getAsJsonObject().get("SaleProductSKUId").getAsLong() == skuId) {
                return sku.getAsJsonObject();
            }
        }
        return null;
    }

    private static int rankOrder(JsonObject salePage) {
        int rank = salePage.has("Rank") ? salePage.get("Rank").getAsInt() : 0;
        return rank > 0 ? rank : Integer.MAX_VALUE;
    }

    /**
     * Image addresses on this server, without the scheme ("//host/path"), as the app expects.
     */
    static String image(StubServer.Request r, String path) {
        return r.host.substring("http:".length()) + path;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : null;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
