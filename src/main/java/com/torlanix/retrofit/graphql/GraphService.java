/*
 * Two calls on one path: queryOnly sends the variables and extensions as GET query parameters, and
 * registerQuery also sends the query text, as a form POST. Both return the response body as
 * unparsed text.
 */
package com.torlanix.retrofit.graphql;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * GraphQL endpoint for Apollo persisted queries: a query is sent by the SHA-256 hash in its
 * extensions, and registered with its text when the server does not know the hash yet. Bodies are
 * raw JSON strings.
 */
public interface GraphService {

    @GET("graphql")
    Flowable<String> queryOnly(@Query("variables") String json, @Query("extensions") String extensions);

    @FormUrlEncoded
    @POST("graphql")
    Flowable<String> registerQuery(@Field("variables") String json, @Field("extensions") String extensions, @Field("query") String query);
}
