/*
 * Retrofit interface declaring the server's HTTP endpoints: each method maps to a relative path,
 * and its @Path, @Query and @QueryMap arguments fill in that path's segments and parameters. Most
 * reads return their payload inside Response, whose response_data field holds the typed body,
 * delivered as an Observable or, for the user data read, as a Single. Calls that mark, unmark or
 * set data return Completable, so the caller sees only success or failure. Events are sent by POST
 * as a JSON EventBatch, and the reply can carry actions for the app to run.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Catalog
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.Profile
import com.a1s.naviguide.entity.Schema
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.entity.plan.PlanEntities
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface Api {

    @GET("beacon-list")
    fun getBeaconList(): Observable<Response<Any>>

    @GET("poi-types")
    fun getPoiTypes(): Observable<Response<PoiTypeList>>

    @GET("portal-types")
    fun getPortalTypes(): Observable<Response<PortalTypeList>>

    @GET("malls")
    fun getMallList(@Query("fields") fields: String): Observable<Response<MallList>>

    @GET("malls/{mallId}")
    fun getMall(@Path("mallId") mallId: Long, @QueryMap params: Map<String, String>): Observable<Response<Mall>>

    /**
     * Same path as getMall; only the fields value decides what is returned, and the body is parsed
     * as Navigation.
     */
    @GET("malls/{mallId}")
    fun getNavigation(@Path("mallId") mallId: Long, @Query("fields") fields: String): Observable<Response<Navigation>>

    @GET("get-schema/{planId}")
    fun getSchema(@Path("planId") planId: Long): Observable<Response<Schema>>

    @GET("special-offers")
    fun getOfferList(@QueryMap params: Map<String, String>): Observable<Response<OfferList>>

    @GET("get-coupon/{couponId}")
    fun getCoupon(@Path("couponId") couponId: Long, @Query("fields") fields: String): Observable<Response<CouponList>>

    @GET("favorite/coupon/list")
    fun getMyCoupons(@Query("fields") fields: String): Observable<Response<CouponList>>

    /**
     * Marking uses GET rather than POST, and any reply body is discarded, so only the status
     * matters.
     */
    @GET("favorite/coupon/mark/{templateId}")
    fun addCoupon(@Path("templateId") templateId: Long): Completable

    @GET("favorite/coupon/unmark/{templateId}")
    fun removeCoupon(@Path("templateId") templateId: Long): Completable

    @GET("special-offers/{offerId}")
    fun getOffer(@Path("offerId") offerId: Long?, @QueryMap params: Map<String, String>): Observable<Response<SpecialOffer>>

    @GET("store-network")
    fun getNetworkList(@QueryMap params: Map<String, String>): Observable<Response<NetworkList>>

    @GET("store-network/{networkId}")
    fun getNetwork(@Path("networkId") networkId: Long?, @Query("fields") fields: String): Observable<Response<StoreNetwork>>

    @GET("store-network/similar/{networkId}")
    fun getSimilarNetworkList(@Path("networkId") networkId: Long?, @QueryMap params: Map<String, String>): Observable<Response<NetworkList>>

    @GET("store-category")
    fun getCategoryList(@QueryMap params: Map<String, String>): Observable<Response<StoreCategoryList>>

    /**
     * Retrofit leaves null mall or network values out of the query, so either filter is optional.
     */
    @GET("store/")
    fun getStoreList(@Query("fields") fields: String, @Query("mall") mall: Long? = null, @Query("network") network: Long? = null): Observable<Response<StoreList>>

    @GET("store/{storeId}")
    fun getStore(@Path("storeId") storeId: Long, @QueryMap params: Map<String, String>): Observable<Response<Store>>

    @GET("search")
    fun search(@Query("query") query: String, @Query("fields") fields: String): Observable<Response<Catalog>>

    @GET("search-map")
    fun searchMap(@Query("query") query: String, @Query("mall") mall: Long, @Query("fields") fields: String): Observable<Response<PlanEntities>>

    @GET("userdata/get")
    fun getUserData(): Single<Response<Profile>>

    /**
     * Each map entry becomes one query parameter, and the change is sent as a GET request.
     */
    @GET("userdata/set")
    fun setUserData(@QueryMap params: Map<String, String>): Completable

    /**
     * The reply's actions arrive as an ActionResponse inside the usual Response wrapper.
     */
    @POST("register-event")
    fun registerEvent(@Body batch: EventBatch): Observable<Response<ActionResponse>>
}
