/*
 * Builds an OkHttp client with a single interceptor, and a Retrofit instance on top of it;
 * TorlaNixApiClient creates both of its services from retrofit(). The host is read from AppConfig
 * when the instance is built, so a later host change needs a new instance.
 */
package com.torlanix.retrofit;

import android.content.Context;

import com.torlanix.data.JsonHelper;
import com.torlanix.module.config.AppConfig;
import com.torlanix.preference.CookiePreference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services on the current web API host. Every request carries the member's
 * auth cookie when one is stored, and is written to the ApiLogger.
 */
public final class CdnServiceFactory {

    public static TorlaNixService create(Context context) {
        return retrofit(context).create(TorlaNixService.class);
    }

    static Retrofit retrofit(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    String auth = CookiePreference.getInstance(context).preferences.getString("com.torlanix.cookie.uauth", null);
                    if (auth != null) {
                        // header() replaces any Cookie header the request already had, so only
                        // uAUTH is sent.
                        request.header("Cookie", "uAUTH=" + auth);
                    }
                    // Logs the method and URL of the request as it came in.
                    ApiLogger.getInstance().log(chain.request().method() + " " + chain.request().url());
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getWebApiHost())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(JsonHelper.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
