/*
 * Declares two Retrofit payment endpoints that post one param form field and return Observables.
 * Unlike the other services, it adds no api-version header.
 */
package com.quararia.mobile.perfecthttp;

import com.quararia.mobile.perfecthttp.response.Alipay;
import com.quararia.mobile.perfecthttp.response.WechatPay;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PaySwzService {


    @FormUrlEncoded
    @POST("wechatpay")
    Observable<WechatPay> wechatPay(@Field("param") String param);

    @FormUrlEncoded
    @POST("alipay")
    Observable<Alipay> alipay(@Field("param") String param);
}
