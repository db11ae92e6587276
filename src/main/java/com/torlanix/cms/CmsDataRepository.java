/*
 * Loads CMS compose data grouped by shop category and hands it to a CmsCategoryCallback. When a
 * preference flag is on, it first runs a GraphQL search-compose query and converts that response
 * into the same CmsComposeDataByCategoryId shape that the REST endpoint returns. If that query
 * fails, or the flag is off, it uses the REST call instead. Every subscription goes into the
 * shared ApiCallManager, which CmsView also adds to directly. The nested callback interfaces are
 * the contracts used by the subscriber classes in this package.
 */
package com.torlanix.cms;

import android.content.Context;

import com.apollographql.apollo.api.Input;
import com.torlanix.SearchComposeQuery;
import com.torlanix.data.ApiReturnCode;
import com.torlanix.data.model.cms.CmsComposeRequestData;
import com.torlanix.data.model.cms.CmsTheme;
import com.torlanix.data.model.cms.ShopCategories;
import com.torlanix.data.model.cms.compose.CmsComposeDataByCategoryId;
import com.torlanix.data.model.cms.compose.CmsComposeDataBySalePageId;
import com.torlanix.data.model.cms.compose.Datum;
import com.torlanix.data.model.cms.compose.SalePageList;
import com.torlanix.data.model.graphql.GraphResponse;
import com.torlanix.data.model.home.productlist.ComposeByCategoryProductList;
import com.torlanix.data.model.home.productlist.SalePage;
import com.torlanix.data.model.home.productlist.SearchComposeByCategoryId;
import com.torlanix.module.base.retrofit.ApiCallManager;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.preference.PythiaPreference;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.type.ComposeCategoryInput;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class CmsDataRepository {
    /**
     * Read only for the GraphQL enable flag, which defaults to false when the key is absent.
     */
    private PythiaPreference preferences;
    /**
     * Package-private so that CmsView can add its index-theme subscription to the same manager
     * that holds this class's requests.
     */
    ApiCallManager subscriptions = new ApiCallManager();

    public CmsDataRepository(Context context) {
        this.preferences = new PythiaPreference(context);
    }

    /**
     * The callback may be null, and then results and errors are dropped. In both paths the
     * callback receives a CmsComposeDataByCategoryId, so callers do not need to know which source
     * answered.
     */
    public final void loadComposeByCategory(final CmsComposeRequestData requestData, final int shopId, final CmsCategoryCallback callback) {
        // Stays empty on the REST path, because the REST call takes requestData directly.
        List<ComposeCategoryInput> composeCategoryInput = new ArrayList<>();
        // Use the GraphQL API only when it is enabled in the preferences
        if (this.preferences.preferences.getBoolean("com.torlanix.cms.preference.config.enable", false)) {
            // Each shop category becomes one query input in the same order. Input.fromNullable
            // lets a null order, max count or id pass as an absent value instead of failing.
            for (ShopCategories shopCategories : requestData.getShopCategories()) {
                ComposeCategoryInput.ComposeCategoryInputBuilder builder = new ComposeCategoryInput.ComposeCategoryInputBuilder();
                builder.order = Input.fromNullable(shopCategories.getOrder());
                builder.maxCount = Input.fromNullable(shopCategories.getMaxCount());
                builder.shopCategoryId = Input.fromNullable(shopCategories.getShopCategoryId());
                composeCategoryInput.add(new ComposeCategoryInput(builder.maxCount, builder.order, builder.shopCategoryId));
            }
            // The builder's fields serve only as holders; the query is built by the constructor
            // from shopId and the input list.
            SearchComposeQuery.Builder queryBuilder = SearchComposeQuery.builder();
            queryBuilder.shopId = shopId;
            queryBuilder.searchComposeSalepagesInput = Input.fromNullable(composeCategoryInput);
            this.subscriptions.add(TorlaNixApiClient.<ComposeByCategoryProductList>queryGraphQL(new SearchComposeQuery(queryBuilder.shopId, queryBuilder.searchComposeSalepagesInput), ComposeByCategoryProductList.Companion.type())
                .flatMap(new Function<GraphResponse<ComposeByCategoryProductList>, Flowable<ComposeByCategoryProductList>>() {
                    @Override
                    public Flowable<ComposeByCategoryProductList> apply(GraphResponse<ComposeByCategoryProductList> searchComposeQueryGraphResponse) throws Exception {
                        // Unwraps the GraphQL envelope into a one-item stream so that the mapping
                        // step sees only the payload.
                        return Flowable.just(searchComposeQueryGraphResponse.getData());
                    }
                })
                .map(new Function<ComposeByCategoryProductList, CmsComposeDataByCategoryId>() {
                    @Override
                    public CmsComposeDataByCategoryId apply(ComposeByCategoryProductList productList) throws Exception {
                        // The success code API0001 is set here because reaching this mapping means
                        // the query returned data, matching what a successful REST response
                        // carries.
                        CmsComposeDataByCategoryId result = new CmsComposeDataByCategoryId();
                        result.setReturnCode(ApiReturnCode.API0001.name());
                        List<Datum> dataList = new ArrayList<>();
                        // The list is attached before it is filled; later additions show up in
                        // result through the shared reference.
                        result.setData(dataList);
                        List<SearchComposeByCategoryId> searchComposeByCategoryIdList = productList.getData().getSearchComposeByCategoryId();
                        // Builds one Datum for each category in the response, in response order.
                        // An empty response list yields empty data that still carries the success
                        // code.
                        for (final SearchComposeByCategoryId searchComposeByCategoryId : searchComposeByCategoryIdList) {
                            Datum datum = new Datum();
                            datum.setCategoryId(searchComposeByCategoryId.getShopCategoryId());
                            datum.setMaxCount(searchComposeByCategoryId.getMaxCount());
                            datum.setOrderBy(searchComposeByCategoryId.getOrder());

                            List<SalePageList> salePageListList = new ArrayList<>();
                            datum.setSalePageList(salePageListList);
                            // Copies each sale page field by field into the REST model. The sale
                            // page id goes into setId.
                            for (SalePage s : searchComposeByCategoryId.getSalePageList()) {
                                SalePageList salePageList = new SalePageList();
                                salePageList.setDynamicPicUrl(s.getDynamicPicUrl());
                                salePageList.setIsDynamicPic(s.isDynamicPic());
                                salePageList.setPicList(s.getPicList());
                                salePageList.setPicUrl(s.getPicUrl());
                                salePageList.setPrice(s.getPrice());
                                salePageList.setSalePageCode(s.getSalePageCode());
                                salePageList.setId(s.getSalePageId());
                                salePageList.setSellingQty(s.getSellingQty());
                                salePageList.setStatusDef(s.getStatusDef());
                                salePageList.setSuggestPrice(s.getSuggestPrice());
                                salePageList.setTitle(s.getTitle());
                                salePageListList.add(salePageList);
                            }

                            dataList.add(datum);
                        }
                        return result;
                    }
                }).subscribeWith(new ApiSubscriber<CmsComposeDataByCategoryId>() {

                    @Override
                    public void onNext(CmsComposeDataByCategoryId cmsDataBySalePage) {
                        if (callback != null) {
                            callback.onSuccess(cmsDataBySalePage);
                        }
                    }

                    // Failures from the query, the unwrapping and the mapping all end here. The
                    // callback's onError is not called; it is reached only if the REST fallback
                    // also fails, so one load can produce at most one onError.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // GraphQL load failed, fall back to the original API.
                        loadComposeFromServer(requestData, shopId, callback);
                    }
                }));
        } else {
            loadComposeFromServer(requestData, shopId, callback);
        }
    }
    /**
     * REST path, used directly when GraphQL is disabled and as the fallback when it fails. Its
     * subscription joins the same manager.
     */
    void loadComposeFromServer(CmsComposeRequestData requestData, int shopId, final CmsCategoryCallback callback) {
        this.subscriptions.add(TorlaNixApiClient
                .getCmsComposeDataByCategoryId(requestData, shopId)
                .subscribeWith(new ApiSubscriber<CmsComposeDataByCategoryId>() {

                    @Override
                    public void onNext(CmsComposeDataByCategoryId response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs before the callback is told of the failure; the
                        // callback receives no error details.
                        super.onError(t);

                        if (callback != null) {
                            callback.onError();
                        }
                    }
                }));
    }

    /**
     * Result contract for loadComposeByCategory; onSuccess receives the same data type from either
     * source.
     */
    interface CmsCategoryCallback {
        void onSuccess(CmsComposeDataByCategoryId data);
        void onError();
    }

    /**
     * Contract used by CmsSalePageSubscriber.
     */
    interface CmsSalePageCallback {
        void onSuccess(CmsComposeDataBySalePageId data);
        void onError();
    }

    /**
     * Contract used by CmsThemeSubscriber, which passes the Throwable on to onThemeError.
     */
    interface CmsThemeCallback {
        void onThemeLoaded(CmsTheme data);
        void onThemeError(Throwable t);
    }

    /**
     * Has no error method because CmsThemeLoadSubscriber answers a failure with a cached or
     * default theme.
     */
    interface CmsThemeLoadCallback {
        void onThemeLoaded(CmsTheme data);
    }

}
