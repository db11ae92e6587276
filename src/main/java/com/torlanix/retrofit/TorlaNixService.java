/*
 * Declares each endpoint as a path relative to the base URL, so the host comes from the Retrofit
 * instance that builds the service. Every method returns a Flowable through the RxJava2 call
 * adapter, and Gson converts the response body into the named model. GET calls put their
 * parameters in the query string. The @FormUrlEncoded POSTs send them as form fields, and
 * getCmsComposeDataByCategoryId sends its request object as a JSON body.
 */
package com.torlanix.retrofit;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.censor.CensorInfo;
import com.torlanix.data.model.cms.CmsComposeRequestData;
import com.torlanix.data.model.cms.CmsTheme;
import com.torlanix.data.model.cms.compose.CmsComposeDataByCategoryId;
import com.torlanix.data.model.cms.model.CmsStatus;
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
import com.torlanix.module.coupon.model.CouponHistoryResponse;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop's web API, relative to the web API host.
 */
public interface TorlaNixService {

    /**
     * A null String argument leaves that parameter out of the query; int parameters are always
     * sent.
     */
    @GET("api/censor/info")
    Flowable<CensorInfo> getCensorInfo(@Query("appName") String appName, @Query("shopId") int shopId,
                                       @Query("appVersion") String appVersion, @Query("osType") String osType);

    @GET("api/cms/status")
    Flowable<CmsStatus> getCmsStatus();

    @GET("api/app/notification")
    Flowable<AppNotificationData> getAppNotificationData();

    /**
     * Takes no parameters: the member is identified only by the uAUTH cookie that the client adds.
     */
    @GET("api/member/validate")
    Flowable<ReturnCode> validateLogin();

    @GET("api/app/profile")
    Flowable<AppProfile> getAppProfile(@Query("shopId") int shopId);

    @GET("api/shop/contract")
    Flowable<ShopContractSetting> getShopContractSetting(@Query("shopId") int shopId);

    @GET("api/shop/static-setting")
    Flowable<GetShopStaticSetting> getShopStaticSetting(@Query("shopId") int shopId, @Query("appVersion") String appVersion);

    @GET("api/pythia/config")
    Flowable<PythiaConfig> getPythiaConfig();

    /**
     * The Java parameter memberSource is sent under the name source.
     */
    @GET("api/member/vip")
    Flowable<VipMemberDataRoot> getVipMemberData(@Query("shopId") int shopId, @Query("source") String memberSource);

    @FormUrlEncoded
    @POST("api/device/register")
    Flowable<ReturnCode> registerDevice(@Field("uuid") String uuid, @Field("shopId") int shopId, @Field("regId") String regId,
                                        @Field("advertisingId") String advertisingId, @Field("appVersion") String appVersion);

    /**
     * Same form as registerDevice, but keyed by guid instead of uuid and without shopId.
     */
    @FormUrlEncoded
    @POST("api/device/token")
    Flowable<ReturnCode> updateGcmToken(@Field("guid") String guid, @Field("regId") String regId,
                                        @Field("advertisingId") String advertisingId, @Field("appVersion") String appVersion);

    /**
     * A null hashCode, as the two-argument client call passes, leaves hashCode out of the URL.
     */
    @GET("api/cms/theme")
    Flowable<CmsTheme> getCmsTheme(@Query("shopId") int shopId, @Query("pageType") String pageType, @Query("hashCode") String hashCode);

    @POST("api/cms/compose")
    Flowable<CmsComposeDataByCategoryId> getCmsComposeDataByCategoryId(@Body CmsComposeRequestData requestData, @Query("shopId") int shopId);

    @GET("api/coupon/history")
    Flowable<CouponHistoryResponse> getCouponHistory(@Query("shopId") int shopId);

    @GET("api/promotion/engine/detail")
    Flowable<PromotionEngineDetail> getPromotionEngineDetail(@Query("shopId") int shopId, @Query("promotionId") int promotionId,
                                                             @Query("minVersion") String minVersion, @Query("platform") String platform);

    /**
     * Paged by offset and size.
     */
    @GET("api/promotion/engine/salepages")
    Flowable<PromotionEngineSalePageList> getPromotionSalePageList(@Query("shopId") int shopId, @Query("promotionId") int promotionId,
                                                                   @Query("categoryId") int categoryId, @Query("offset") int offset,
                                                                   @Query("size") int size);

    /**
     * salePageId is a String here, while the shopping cart call takes a long id.
     */
    @GET("api/salepage/info")
    Flowable<SalePageV2Info> getSalePageInfo(@Query("shopId") int shopId, @Query("salePageId") String salePageId,
                                             @Query("minVersion") String minVersion, @Query("platform") String platform);

    /**
     * A null json or platform leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("api/promotion/engine/calculate")
    Flowable<PromotionEngineCalculateReturnCode> calculate(@Field("data") String json, @Field("platform") String platform);

    /**
     * saleProductSKUId is sent as skuId; both ids are long, while shopId and qty are int.
     */
    @FormUrlEncoded
    @POST("api/shoppingcart/add")
    Flowable<PromotionEngineCalculateReturnCode> addToShoppingCart(@Field("shopId") int shopId, @Field("salePageId") long salePageId,
                                                                   @Field("skuId") long saleProductSKUId, @Field("qty") int qty);

    @GET("api/promotion/detail")
    Flowable<PromotionV2Detail> getPromotionDetail(@Query("promotionId") int promotionId);

    /**
     * Paged by startIndex and maxCount rather than by offset and size.
     */
    @GET("api/promotion/salepages")
    Flowable<PromoteSalePage> getPromotionSalePages(@Query("shopId") int shopId, @Query("promotionId") int promotionId,
                                                    @Query("categoryId") int categoryId, @Query("startIndex") int startIndex,
                                                    @Query("maxCount") int maxCount);
}
