/*
 * Keeps one TorlaNixService and one GraphService and hands every public call to them. service()
 * compares the current host with the one the services were built on before each call, and rebuilds
 * both when they differ, so graphService always follows the current host. Every wrapper except
 * queryGraphQL goes through schedule(). The returned Flowable is cold, so nothing is sent until it
 * is subscribed, and each subscription sends the request again.
 */
package com.torlanix.retrofit;

import com.apollographql.apollo.api.Operation;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.censor.CensorInfo;
import com.torlanix.data.model.cms.CmsComposeRequestData;
import com.torlanix.data.model.cms.CmsTheme;
import com.torlanix.data.model.cms.compose.CmsComposeDataByCategoryId;
import com.torlanix.data.model.cms.model.CmsStatus;
import com.torlanix.data.model.graphql.GraphResponse;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.openapp.AppNotificationData;
import com.torlanix.data.model.openapp.AppProfile;
import com.torlanix.data.model.openapp.GetShopStaticSetting;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateReturnCode;
import com.torlanix.data.model.promotion.v3.PromotionEngineDetail;
import com.torlanix.data.model.promotion.v3.PromotionEngineSalePageList;
import com.torlanix.data.model.pythia.PythiaConfig;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.shopapp.ShopContractSetting;
import com.torlanix.module.config.AppConfig;
import com.torlanix.module.coupon.model.CouponHistoryResponse;
import com.torlanix.retrofit.graphql.ApolloPersistedQuery;
import com.torlanix.retrofit.graphql.GraphService;

import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Static entry to the web API. Each call runs on the IO scheduler and delivers on the main thread.
 * The services are built on the current web API host, and built again when that host changes.
 */
public final class TorlaNixApiClient {
    /**
     * Set together with graphService and serviceHost under the class lock; null until the first
     * call.
     */
    private static TorlaNixService cdnService;
    private static GraphService graphService;
    /**
     * The host the services were built on; compared with AppConfig's host on every call.
     */
    private static String serviceHost;

    /**
     * Accepts any service, such as a test stub, but always rebuilds the GraphService from the
     * factory and records the current host. If the host changes later, the injected service is
     * replaced as well.
     */
    public static synchronized void setCdnService(TorlaNixService service) {
        cdnService = service;
        graphService = CdnServiceFactory.retrofit(TorlaNixApp.appContext).create(GraphService.class);
        serviceHost = AppConfig.getInstance().getWebApiHost();
    }

    static synchronized TorlaNixService service() {
        // Rebuilds when nothing is built yet or the host has changed. For example, once
        // AppConfig's host points to another server, the next call builds both services for that
        // server.
        if (cdnService == null || !AppConfig.getInstance().getWebApiHost().equals(serviceHost)) {
            setCdnService(CdnServiceFactory.create(TorlaNixApp.appContext));
        }
        return cdnService;
    }

    static synchronized GraphService graphService() {
        // Called only for its side effect, which makes sure that graphService exists and matches
        // the current host.
        service();
        return graphService;
    }

    private static <T> Flowable<T> schedule(Flowable<T> call) {
        // The request runs on IO threads and results are delivered on the main thread, so
        // subscribers may touch views.
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<CensorInfo> getCensorInfo(String appName, int shopId, String appVersion, String osType) {
        return schedule(service().getCensorInfo(appName, shopId, appVersion, osType));
    }

    public static Flowable<CmsStatus> getCmsStatus() {
        return schedule(service().getCmsStatus());
    }

    public static Flowable<AppNotificationData> getAppNotificationData() {
        return schedule(service().getAppNotificationData());
    }

    public static Flowable<ReturnCode> validateLogin() {
        return schedule(service().validateLogin());
    }

    public static Flowable<AppProfile> getAppProfile(int shopId) {
        return schedule(service().getAppProfile(shopId));
    }

    public static Flowable<ShopContractSetting> getShopContractSetting(int shopId) {
        return schedule(service().getShopContractSetting(shopId));
    }

    public static Flowable<GetShopStaticSetting> getShopStaticSetting(int shopId, String appVersion) {
        return schedule(service().getShopStaticSetting(shopId, appVersion));
    }

    public static Flowable<PythiaConfig> getPythiaConfig() {
        return schedule(service().getPythiaConfig());
    }

    public static Flowable<VipMemberDataRoot> getVipMemberData(int shopId, String memberSource) {
        return schedule(service().getVipMemberData(shopId, memberSource));
    }

    public static Flowable<ReturnCode> registerDevice(String uuid, int shopId, String regId, String advertisingId, String appVersion) {
        return schedule(service().registerDevice(uuid, shopId, regId, advertisingId, appVersion));
    }

    public static Flowable<ReturnCode> updateGcmToken(String guid, String regId, String advertisingId, String appVersion) {
        return schedule(service().updateGcmToken(guid, regId, advertisingId, appVersion));
    }

    public static Flowable<CmsTheme> getCmsTheme(int shopId, String pageType) {
        // Passes a null hashCode, which Retrofit leaves out of the URL.
        return getCmsTheme(shopId, pageType, null);
    }

    public static Flowable<CmsTheme> getCmsTheme(int shopId, String pageType, String hashCode) {
        return schedule(service().getCmsTheme(shopId, pageType, hashCode));
    }

    public static Flowable<CmsComposeDataByCategoryId> getCmsComposeDataByCategoryId(CmsComposeRequestData requestData, int shopId) {
        return schedule(service().getCmsComposeDataByCategoryId(requestData, shopId));
    }

    /**
     * Runs an Apollo query as a persisted query; type is the payload type T.
     */
    public static <T> Flowable<GraphResponse<T>> queryGraphQL(Operation<?, ?, ?> operation, Type type) {
        // Unlike the other calls, this one is not wrapped in schedule(); the threads it uses are
        // set by ApolloPersistedQuery.
        return ApolloPersistedQuery.Companion.query(graphService(), operation, type);
    }

    public static Flowable<CouponHistoryResponse> getCouponHistory(int shopId) {
        return schedule(service().getCouponHistory(shopId));
    }

    public static Flowable<PromotionEngineDetail> getPromotionEngineDetail(int shopId, int promotionId, String minVersion, String platform) {
        return schedule(service().getPromotionEngineDetail(shopId, promotionId, minVersion, platform));
    }

    /**
     * Pages by offset and size, whereas getPromotionSalePages below pages by startIndex and
     * maxCount.
     */
    public static Flowable<PromotionEngineSalePageList> getPromotionSalePageList(int shopId, int promotionId, int categoryId, int offset, int size) {
        return schedule(service().getPromotionSalePageList(shopId, promotionId, categoryId, offset, size));
    }

    public static Flowable<SalePageV2Info> getSalePageV2Info(int shopId, String salePageId, String minVersion, String platform) {
        return schedule(service().getSalePageInfo(shopId, salePageId, minVersion, platform));
    }

    /**
     * json goes as the form field data, so it is URL-encoded rather than sent as a JSON body.
     */
    public static Flowable<PromotionEngineCalculateReturnCode> calculate(String json, String platform) {
        return schedule(service().calculate(json, platform));
    }

    /**
     * Puts one SKU of a sale page into the shopping cart at checkout.
     */
    public static Flowable<PromotionEngineCalculateReturnCode> calculatePromotionEngineSalePage(int shopId, long salePageId, long saleProductSKUId, int qty) {
        // Posts to the shopping cart add endpoint; the reply is parsed as the calculate result
        // type.
        return schedule(service().addToShoppingCart(shopId, salePageId, saleProductSKUId, qty));
    }

    public static Flowable<PromotionV2Detail> getPromotionDetail(int promotionId) {
        return schedule(service().getPromotionDetail(promotionId));
    }

    public static Flowable<PromoteSalePage> getPromotionSalePages(int shopId, int promotionId, int categoryId, int startIndex, int maxCount) {
        return schedule(service().getPromotionSalePages(shopId, promotionId, categoryId, startIndex, maxCount));
    }
}
