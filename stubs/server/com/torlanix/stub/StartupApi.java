/*
 * Stub web API: the startup calls (service status, review state, app profile, shop settings,
 * Pythia, device registration and push tokens, login check, member code), from data/startup.json.
 * Registered devices and their auth cookies are kept in the server's state.
 */
package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class StartupApi {

    static void register(StubServer server) {
        JsonObject data = server.startup;
        server.handle("GET", "/api/censor/info", r -> {
            Map<String, Object> answer = ok();
            answer.put("IsUnderReview", contains(data.getAsJsonArray("ReviewVersions"), r.param("appVersion")));
            return answer;
        });
        server.handle("GET", "/api/cms/status", r -> {
            Map<String, Object> answer = ok();
            answer.put("IsEnabled", true);
            answer.put("UpdatedTime", data.get("CmsUpdatedTime").getAsLong());
            return answer;
        });
        server.handle("GET", "/api/app/notification", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Status", data.get("Status").getAsString());
            answer.put("OfflineMessage", "online".equals(data.get("Status").getAsString()) ? null : data.get("OfflineMessage").getAsString());
            return answer;
        });
        server.handle("GET", "/api/app/profile", r -> {
            JsonObject shop = shop(data, r);
            if (shop == null) {
                return error("API0005", "Unknown shop");
            }
            Map<String, Object> profile = new LinkedHashMap<>();
            // The CDN of this server is the server itself.
            profile.put("CDNDomain", r.host);
            profile.put("IsOfficialUrlAvailable", shop.get("IsOfficialUrlAvailable").getAsBoolean());
            profile.put("OfficialUrl", shop.get("OfficialUrl").getAsString());
            profile.put("IsFBFanPageWebView", shop.get("IsFBFanPageWebView").getAsBoolean());
            return withData(profile);
        });
        server.handle("GET", "/api/shop/contract", r -> {
            JsonObject shop = shop(data, r);
            if (shop == null) {
                return error("API0005", "Unknown shop");
            }
            Map<String, Object> contract = new LinkedHashMap<>();
            contract.put("IsCRMEnabled", shop.get("IsCRMEnabled").getAsBoolean());
            return withData(contract);
        });
        server.handle("GET", "/api/shop/static-setting", r -> {
            JsonObject shop = shop(data, r);
            if (shop == null) {
                return error("API0005", "Unknown shop");
            }
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("IsThirdpartyBasedAuthEnabled", shop.get("IsThirdpartyBasedAuthEnabled").getAsBoolean());
            Map<String, Object> setting = new LinkedHashMap<>();
            setting.put("ThirdpartyBasedAuthSetting", auth);
            return withData(setting);
        });
        server.handle("GET", "/api/pythia/config", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pythiaEnableList", data.getAsJsonArray("PythiaEnableList"));
            return answer;
        });
        server.handle("GET", "/api/member/validate", r ->
                device(data, "uAUTH", auth(r)) != null ? ok() : error("API0002", "Please log in again"));
        server.handle("GET", "/api/member/vip", r -> {
            JsonObject device = device(data, "uAUTH", auth(r));
            if (device == null || !device.has("MemberCode")) {
                return error("API0002", "Please log in again");
            }
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("MemberCode", device.get("MemberCode").getAsString());
            return withData(member);
        });
        server.handle("POST", "/api/device/register", r -> {
            String uuid = r.param("uuid");
            if (shop(data, r) == null || uuid == null || uuid.isEmpty()) {
                return error("API0003", "Device registration refused");
            }
            JsonObject device = new JsonObject();
            device.addProperty("Guid", UUID.randomUUID().toString());
            device.addProperty("Uuid", uuid);
            device.addProperty("RegId", r.param("regId"));
            device.addProperty("uAUTH", UUID.randomUUID().toString().replace("-", ""));
            synchronized (data) {
                data.getAsJsonArray("Devices").add(device);
            }
            Map<String, Object> answer = ok();
            answer.put("Data", device.get("Guid").getAsString());
            answer.put("uAUTH", device.get("uAUTH").getAsString());
            return answer;
        });
        server.handle("POST", "/api/device/token", r -> {
            JsonObject device = device(data, "Guid", r.param("guid"));
            if (device == null) {
                return error("API0003", "Unknown device");
            }
            device.addProperty("RegId", r.param("regId"));
            return ok();
        });
    }

    private static JsonObject shop(JsonObject data, StubServer.Request r) {
        JsonElement shop = data.getAsJsonObject("Shops").get(r.param("shopId"));
        return shop == null ? null : shop.getAsJsonObject();
    }

    private static String auth(StubServer.Request r) {
        String cookie = r.headers.getOrDefault("cookie", "");
        return cookie.startsWith("uAUTH=") ? cookie.substring("uAUTH=".length()) : null;
    }

    private static JsonObject device(JsonObject data, String key, String value) {
        synchronized (data) {
            for (JsonElement element : data.getAsJsonArray("Devices")) {
                JsonObject device = element.getAsJsonObject();
                if (value != null && device.has(key) && value.equals(device.get(key).getAsString())) {
                    return device;
                }
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ReturnCode", "API0001");
        return answer;
    }

    static Map<String, Object> withData(Object data) {
        Map<String, Object> answer = ok();
        answer.put("Data", data);
        return answer;
    }

    static Map<String, Object> error(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ReturnCode", code);
        answer.put("Message", message);
        return answer;
    }
}
