/*
 * Loads the shop's fixed settings once from resources into final fields and exposes them through
 * getters, alongside two SharedPreferences holders and a few mutable public fields. getInstance()
 * caches the object per application context; the web API host starts from a resource and may be
 * replaced through setWebApiHost, which normalizes it. Callers should read through getInstance()
 * rather than keep an instance, since a new context yields a fresh object with the resource values
 * again.
 */
package com.torlanix.module.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * The shop's settings, read from the settings resource (values/app_config.xml), plus the web API
 * host, which the app profile may replace at startup. One instance per application context.
 */
public final class AppConfig {
    /**
     * Set and read only inside the synchronized getInstance(), which makes it the single way to
     * reach the cached object.
     */
    private static AppConfig instance;

    private final Context context;
    private final int shopId;
    private final int defaultShopId;
    private final String appName;
    private final String appVersion;
    private final String osType;
    private final String minVersion;
    private final String memberSource;
    private final String mainThemeColor;
    private final String dynamicLinkDomain;
    private final boolean alternateMode;
    private final boolean statusDisabled;
    /**
     * Not final, unlike the other settings, because setWebApiHost may replace it after
     * construction; the replacement lives only in this instance and is lost when getInstance()
     * builds a new one.
     */
    private String webApiHost;

    public final PreferenceHolder generalPreference;
    public final PreferenceHolder facebookPreference;
    /**
     * Public and mutable, starting from resources; changes made to these two fields last only as
     * long as this instance.
     */
    public boolean imageLoadEnabled;
    public String languageTag;

    private AppConfig(Context context) {
        this.context = context;
        Resources res = context.getResources();
        shopId = res.getInteger(R.integer.config_shop_id);
        defaultShopId = res.getInteger(R.integer.config_default_shop_id);
        appName = res.getString(R.string.app_name);
        appVersion = res.getString(R.string.config_app_version);
        osType = res.getString(R.string.config_os_type);
        minVersion = res.getString(R.string.config_min_version);
        memberSource = res.getString(R.string.config_member_source);
        mainThemeColor = res.getString(R.string.config_main_theme_color);
        dynamicLinkDomain = res.getString(R.string.config_dynamic_link_domain);
        alternateMode = res.getBoolean(R.bool.config_alternate_mode);
        statusDisabled = res.getBoolean(R.bool.config_status_disabled);
        imageLoadEnabled = res.getBoolean(R.bool.config_image_load_enabled);
        languageTag = res.getString(R.string.config_language_tag);
        webApiHost = res.getString(R.string.config_web_api_host);
        generalPreference = new PreferenceHolder(context, "com.torlanix.general.preference");
        facebookPreference = new PreferenceHolder(context, "com.torlanix.facebook.preference");
    }

    /**
     * Reads the settings of the running application; a new application context (a new process)
     * reads them again.
     */
    public static synchronized AppConfig getInstance() {
        Context appContext = TorlaNixApp.appContext;
        // Rebuilt when the application context differs from the one the cached instance was built
        // with, which re-reads every resource and drops any host set through setWebApiHost.
        if (instance == null || instance.context != appContext) {
            instance = new AppConfig(appContext);
        }
        return instance;
    }

    public static boolean isAlternateMode() {
        return getInstance().alternateMode;
    }

    public boolean isStatusDisabled() {
        return statusDisabled;
    }

    public String getMainThemeColor() {
        return mainThemeColor;
    }

    public String getAppName() {
        return appName;
    }

    public int getShopId() {
        return shopId;
    }

    public int getDefaultShopId() {
        return defaultShopId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsType() {
        return osType;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMemberSource() {
        return memberSource;
    }

    public String getDynamicLinkDomain() {
        return dynamicLinkDomain;
    }

    public String getWebApiHost() {
        return webApiHost;
    }

    /**
     * A bare domain gets the https scheme; the host always ends with a slash, as Retrofit wants.
     */
    public void setWebApiHost(String host) {
        String url = host.contains("://") ? host : "https://" + host;
        webApiHost = url.endsWith("/") ? url : url + "/";
    }

    /**
     * Wraps one named private SharedPreferences file; its package-private constructor means only
     * code in this package creates holders.
     */
    public static final class PreferenceHolder {
        public final SharedPreferences preferences;

        PreferenceHolder(Context context, String name) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
