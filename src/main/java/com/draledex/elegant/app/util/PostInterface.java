package com.draledex.elegant.app.util;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The puja API. Every reply is JSON with a "status" of "1" on success, read as a plain string.
 */
public interface PostInterface {

    @GET("district")
    Call<String> getAreaAccess();

    @GET("pujalist")
    Call<String> getPujaList(@Query("district_id") String districtId);

    @GET("popularpuja")
    Call<String> getPopularPujaList();

    @GET("ratinglist")
    Call<String> getRatingList();

    @FormUrlEncoded
    @POST("beadealer")
    Call<String> getBeADealer(@Field("name") String name, @Field("mobile") String mobile,
                              @Field("address") String address, @Field("email") String email);

    @GET("nearbyme")
    Call<String> getNearByMe(@Query("latitude") String latitude, @Query("longitude") String longitude,
                             @Query("exp_id") String exp_id);

    /** The names of the puja's images, under "images". */
    @GET("pujaimages")
    Call<String> getPujaImages(@Query("puja_id") String pujaId);
}
