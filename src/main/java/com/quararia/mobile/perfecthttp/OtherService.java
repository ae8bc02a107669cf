/*
 * Declares extra Retrofit endpoints, each sending api-version:1. update_sshl_get posts an empty
 * body and returns a Call, while the url/get methods post a param field and return Observables.
 */
package com.quararia.mobile.perfecthttp;

import com.quararia.mobile.perfecthttp.response.Bd_url_get;
import com.quararia.mobile.perfecthttp.response.H_Url_get;
import com.quararia.mobile.perfecthttp.response.Update_sshl_get;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface OtherService {

    @Headers("api-version:1")
    @POST("update/sshl/get")
    Call<Update_sshl_get> update_sshl_get();

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("url/get")
    Observable<H_Url_get> h_url_get(@Field("param") String param);

    /**
     * It uses the same path as h_url_get, and only the reply class differs, so the same reply can
     * be read through either type.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("url/get")
    Observable<Bd_url_get> bd_url_get(@Field("param") String param);
}
