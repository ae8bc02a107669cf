/*
 * Declares the Retrofit calls for the BD endpoints, each a form-encoded POST that carries its
 * whole request in one field named param and maps the reply body onto a response class. Retrofit
 * builds an implementation of this interface at runtime, and each method returns a cold
 * Observable: nothing is sent until someone subscribes, and each subscription sends the request
 * again. The relative paths resolve against the base URL of whichever Retrofit instance creates
 * the service, and that instance's converter parses the reply. The methods share no state and can
 * be called in any order.
 */
package com.quararia.mobile.perfecthttp;

import com.quararia.mobile.perfecthttp.response.Bd_Control_func;
import com.quararia.mobile.perfecthttp.response.Bd_alarm_daily;
import com.quararia.mobile.perfecthttp.response.Bd_alarm_mode_get;
import com.quararia.mobile.perfecthttp.response.Bd_alarm_mode_put;
import com.quararia.mobile.perfecthttp.response.Bd_client_control;
import com.quararia.mobile.perfecthttp.response.Bd_driving_get;
import com.quararia.mobile.perfecthttp.response.Bd_fence_del;
import com.quararia.mobile.perfecthttp.response.Bd_fence_get;
import com.quararia.mobile.perfecthttp.response.Bd_fence_put;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Bd_location_history;
import com.quararia.mobile.perfecthttp.response.Bd_location_last;
import com.quararia.mobile.perfecthttp.response.Bd_mileage_put;
import com.quararia.mobile.perfecthttp.response.Bd_obd;
import com.quararia.mobile.perfecthttp.response.Bd_overspeed_get;
import com.quararia.mobile.perfecthttp.response.Bd_overspeed_post;
import com.quararia.mobile.perfecthttp.response.Bd_packages_get;
import com.quararia.mobile.perfecthttp.response.Bd_password_put;
import com.quararia.mobile.perfecthttp.response.Bd_sms_bind_put;
import com.quararia.mobile.perfecthttp.response.Bd_sms_count_get;
import com.quararia.mobile.perfecthttp.response.Bd_sms_send_get;
import com.quararia.mobile.perfecthttp.response.Login_bd_single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints of the BD back end, in the style of NewSwzService: one form field "param",
 * header "api-version: 1", paths without a leading slash.
 */
public interface ExSwzService {

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/sms/send/get")
    Observable<Bd_sms_send_get> bd_sms_send_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/sms/count/get")
    Observable<Bd_sms_count_get> bd_sms_count_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/sms/bind/put")
    Observable<Bd_sms_bind_put> bd_sms_bind_put(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/obd")
    Observable<Bd_obd> bd_obd(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/password/put")
    Observable<Bd_password_put> bd_password_put(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/info/get")
    Observable<Bd_info_get> bd_info_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/location/last")
    Observable<Bd_location_last> bd_location_last(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/overspeed/get")
    Observable<Bd_overspeed_get> bd_overspeed_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/overspeed/post")
    Observable<Bd_overspeed_post> bd_overspeed_post(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/alarm/mode/get")
    Observable<Bd_alarm_mode_get> bd_alarm_mode_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/alarm/mode/put")
    Observable<Bd_alarm_mode_put> bd_alarm_mode_put(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/alarm/daily")
    Observable<Bd_alarm_daily> bd_alarm_daily(@Field("param") String param);

    /**
     * The reply type is Bd_Control_func, whose FuncListBean list is what BdControlDetailAdapter
     * shows as command rows.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/control/func")
    Observable<Bd_Control_func> bd_control_func(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/client/control")
    Observable<Bd_client_control> bd_client_control(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/driving/get")
    Observable<Bd_driving_get> bd_driving_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/mileage/put")
    Observable<Bd_mileage_put> bd_mileage_put(@Field("param") String param);

    /**
     * Its ItemsBean list is what BdPackageAdapter shows and marks as checked.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/packages/get")
    Observable<Bd_packages_get> bd_packages_get(@Field("param") String param);

    /**
     * The method name and its reply class Login_bd_single break the path-based naming of the
     * others; only the path string decides which endpoint is called.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/login")
    Observable<Login_bd_single> bd_login(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/location/history")
    Observable<Bd_location_history> bd_location_history(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/fence/get")
    Observable<Bd_fence_get> bd_fence_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/fence/put")
    Observable<Bd_fence_put> bd_fence_put(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("bd/fence/del")
    Observable<Bd_fence_del> bd_fence_del(@Field("param") String param);
}
