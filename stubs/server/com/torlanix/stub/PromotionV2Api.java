/*
 * Stub web API: the v2 promotion calls of the app's Retrofit service, served from data/promotion_v2.json.
 * A promotion's time window is given relative to the request (offsets in seconds from now); its
 * sale pages are the listed ones, or for a shop promotion every sale page of its shop. Image paths
 * ("images/...") are given on this server's host, without the scheme. The sale pages' Skus are
 * served by PromotionApi's sale page info.
 */
package com.torlanix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PromotionV2Api {

    static void register(StubServer server) {
        JsonObject data = StubServer.data("promotion_v2").getAsJsonObject();
        server.handle("GET", "/api/promotion/detail", r -> {
            JsonObject promotion = PromotionApi.promotion(data, r.intParam("promotionId", 0));
            if (promotion == null) {
                return StartupApi.error("API0003", "No such promotion");
            }
            long now = System.currentTimeMillis();
            long start = now + promotion.get("StartOffsetSeconds").getAsLong() * 1000;
            long end = now + promotion.get("EndOffsetSeconds").getAsLong() * 1000;
            if (start > now) {
                return StartupApi.error("API0003", "This promotion has not begun yet");
            }
            if (end < now) {
                return StartupApi.error("API0003", "This promotion has ended");
            }
            List<JsonObject> salePages = salePages(data, promotion);
            List<Map<String, Object>> categories = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("Categories")) {
                int categoryId = element.getAsJsonObject().get("CategoryId").getAsInt();
                int count = inCategory(salePages, categoryId).size();
                if (count > 0) {
                    Map<String, Object> category = new LinkedHashMap<>();
                    category.put("CategoryId", categoryId);
                    category.put("Name", element.getAsJsonObject().get("Name").getAsString());
                    category.put("Count", count);
                    categories.add(category);
                }
            }
            List<Map<String, Object>> tiers = new ArrayList<>();
            for (JsonElement tier : promotion.getAsJsonArray("MemberTiers")) {
                Map<String, Object> memberTier = new LinkedHashMap<>();
                memberTier.put("CrmShopMemberCardName", tier.getAsString());
                tiers.add(memberTier);
            }
            JsonElement imageUrl = promotion.get("PromotionImageUrl");
            Map<String, Object> detail = new LinkedHashMap<>();
            for (String key : new String[]{"Name", "TypeDef", "TargetTypeDef", "IsRegular", "Description", "RuleList"}) {
                detail.put(key, promotion.get(key));
            }
            detail.put("HasPromotionImage", !imageUrl.isJsonNull());
            detail.put("PromotionImageUrl", imageUrl.isJsonNull() ? null : PromotionApi.image(r, imageUrl.getAsString()));
            detail.put("StartDateTime", start);
            detail.put("EndDateTime", end);
            detail.put("PromotionTargetMemberTierList", tiers);
            detail.put("Category", categories);
            detail.put("TotalSalePageCountForAllCategory", salePages.size());
            return StartupApi.withData(detail);
        });
        server.handle("GET", "/api/promotion/salepages", r -> {
            JsonObject promotion = PromotionApi.promotion(data, r.intParam("promotionId", 0));
            if (promotion == null || promotion.get("ShopId").getAsInt() != r.intParam("shopId", 0)) {
                return StartupApi.error("API0003", "No such promotion");
            }
            List<JsonObject> salePages = inCategory(salePages(data, promotion), r.intParam("categoryId", 0));
            int from = Math.min(r.intParam("startIndex", 0), salePages.size());
            int to = Math.min(from + r.intParam("maxCount", 100), salePages.size());
            List<Map<String, Object>> page = new ArrayList<>();
            for (JsonObject salePage : salePages.subList(from, to)) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"SalePageId", "Title", "Price", "SuggestPrice", "IsSoldOut"}) {
                    item.put(key, salePage.get(key));
                }
                item.put("SalePageImageUrl", PromotionApi.image(r, salePage.get("SalePageImageUrl").getAsString()));
                page.add(item);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("SalePageList", page);
            return StartupApi.withData(list);
        });
    }

    /**
     * The listed sale pages in their order, or for a shop promotion all sale pages of the shop.
     */
    private static List<JsonObject> salePages(JsonObject data, JsonObject promotion) {
        List<JsonObject> salePages = new ArrayList<>();
        if ("Shop".equals(promotion.get("TargetTypeDef").getAsString())) {
            for (JsonElement element : data.getAsJsonArray("SalePages")) {
                if (element.getAsJsonObject().get("ShopId").getAsInt() == promotion.get("ShopId").getAsInt()) {
                    salePages.add(element.getAsJsonObject());
                }
            }
            return salePages;
        }
        for (JsonElement id : promotion.getAsJsonArray("SalePageIds")) {
            for (JsonElement element : data.getAsJsonArray("SalePages")) {
                if (element.getAsJsonObject().get("SalePageId").getAsLong() == id.getAsLong()) {
                    salePages.add(element.getAsJsonObject());
                }
            }
        }
        return salePages;
    }

    /**
     * Category 0 is all of them.
     */
    private static List<JsonObject> inCategory(List<JsonObject> salePages, int categoryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject salePage : salePages) {
            if (categoryId == 0 || salePage.get("CategoryId").getAsInt() == categoryId) {
                found.add(salePage);
            }
        }
        return found;
    }
}
