/*
 * Declares the backend endpoints as a Retrofit interface, so Retrofit builds the implementation at
 * runtime. Each method maps to one POST path, resolved relative to the Retrofit instance's base
 * URL because no path starts with a slash. Every call sends the header api-version:1. All methods
 * except update_get post a single form field named param holding a string the caller has already
 * prepared. The reply is converted into the named response class by the instance's converter.
 * update_get returns a Call, while the rest return RxJava 1 Observables, which work only if the
 * matching call adapter is registered on the Retrofit builder.
 */
package com.quararia.mobile.perfecthttp;

import com.quararia.mobile.perfecthttp.response.Control_func;
import com.quararia.mobile.perfecthttp.response.H_Alarm_daily;
import com.quararia.mobile.perfecthttp.response.H_Alarm_mode_get;
import com.quararia.mobile.perfecthttp.response.H_Alarm_mode_post;
import com.quararia.mobile.perfecthttp.response.H_Client_control;
import com.quararia.mobile.perfecthttp.response.H_Client_info;
import com.quararia.mobile.perfecthttp.response.H_Location_history;
import com.quararia.mobile.perfecthttp.response.H_Location_last;
import com.quararia.mobile.perfecthttp.response.H_Obd_get;
import com.quararia.mobile.perfecthttp.response.H_Overspeed_post;
import com.quararia.mobile.perfecthttp.response.H_Url_get;
import com.quararia.mobile.perfecthttp.response.H_activate;
import com.quararia.mobile.perfecthttp.response.H_advice_post;
import com.quararia.mobile.perfecthttp.response.H_driving_get;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily;
import com.quararia.mobile.perfecthttp.response.H_mileage_put;
import com.quararia.mobile.perfecthttp.response.H_obd_interval_post;
import com.quararia.mobile.perfecthttp.response.H_overspeed_get;
import com.quararia.mobile.perfecthttp.response.H_package_get;
import com.quararia.mobile.perfecthttp.response.H_password_put;
import com.quararia.mobile.perfecthttp.response.H_password_reset;
import com.quararia.mobile.perfecthttp.response.H_pay_history;
import com.quararia.mobile.perfecthttp.response.H_status;
import com.quararia.mobile.perfecthttp.response.H_trial;
import com.quararia.mobile.perfecthttp.response.Hfence_delbind;
import com.quararia.mobile.perfecthttp.response.Hfence_get;
import com.quararia.mobile.perfecthttp.response.Hfence_getbind;
import com.quararia.mobile.perfecthttp.response.Hfence_post;
import com.quararia.mobile.perfecthttp.response.Hfence_postbind;
import com.quararia.mobile.perfecthttp.response.Login_h_group;
import com.quararia.mobile.perfecthttp.response.Login_h_single;
import com.quararia.mobile.perfecthttp.response.Login_log_post;
import com.quararia.mobile.perfecthttp.response.Mobile_palm;
import com.quararia.mobile.perfecthttp.response.Operation_status;
import com.quararia.mobile.perfecthttp.response.Operation_status_all;
import com.quararia.mobile.perfecthttp.response.Poi_get;
import com.quararia.mobile.perfecthttp.response.Poi_post;
import com.quararia.mobile.perfecthttp.response.Update_get;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Methods keep no state, so one generated instance can be shared. An Observable method sends its
 * request only when subscribed to, and again on each further subscription.
 */
public interface NewSwzService {

    /**
     * It has no parameters and no form encoding, so the POST goes out with an empty body. A Call
     * runs once; clone() gives a fresh one for a retry.
     */
    @Headers("api-version:1")
    @POST("update/get")
    Call<Update_get> update_get();

    /**
     * The param string is percent-encoded as a form value. A null param is left out of the body,
     * so the server sees no param field rather than an empty one.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/operation/status")
    Observable<Operation_status> operation_status(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/activate")
    Observable<H_activate> h_activate(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/status")
    Observable<H_status> h_status(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/trial")
    Observable<H_trial> h_trial(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/password/put")
    Observable<H_password_put> h_password_put(@Field("param") String param);

    /**
     * Reads and writes use separate paths ending in get or post, but both are HTTP POST, so only
     * the path suffix tells the server which action is meant.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/alarm/mode/get")
    Observable<H_Alarm_mode_get> h_alarm_mode_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/alarm/mode/post")
    Observable<H_Alarm_mode_post> h_alarm_mode_post(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/pay/history")
    Observable<H_pay_history> h_pay_history(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/password/reset")
    Observable<H_password_reset> h_password_reset(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/client/info")
    Observable<H_Client_info> h_client_info(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/url/get")
    Observable<H_Url_get> h_url_get(@Field("param") String param);

    /**
     * The path is h/client/control. control_func below posts to client/control/func instead and
     * parses a different reply class, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/client/control")
    Observable<H_Client_control> h_client_control(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/driving/get")
    Observable<H_driving_get> h_driving_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("login/log/post")
    Observable<Login_log_post> login_log_post(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/overspeed/post")
    Observable<H_Overspeed_post> h_overspeed_post(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/overspeed/get")
    Observable<H_overspeed_get> h_overspeed_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/mileage/put")
    Observable<H_mileage_put> h_mileage_put(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/alarm/daily")
    Observable<H_Alarm_daily> h_alarm_daily(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/obd/get")
    Observable<H_Obd_get> h_obd_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/obd/interval/post")
    Observable<H_obd_interval_post> h_obd_interval_post(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/package/get")
    Observable<H_package_get> h_package_get(@Field("param") String param);


    /**
     * The poi paths sit outside the h/ prefix that most neighbours use. A path is appended to the
     * base URL exactly as written here.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("poi/get")
    Observable<Poi_get> poi_get(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("poi/post")
    Observable<Poi_post> poi_post(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/location/last")
    Observable<H_Location_last> h_location_last(@Field("param") String param);

    /**
     * The daily variant further down posts to h/location/history/daily and has its own reply
     * class, so both paths must stay distinct.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/location/history")
    Observable<H_Location_history> h_location_history(@Field("param") String param);

    /**
     * This adds /all to the path used by operation_status and parses into Operation_status_all
     * rather than Operation_status.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/operation/status/all")
    Observable<Operation_status_all> operation_status_all(@Field("param") String param);

    /**
     * The path differs in spelling from the method name. The path string, not the name, decides
     * where the request goes.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("mobile/plamform")
    Observable<Mobile_palm> mobile_palm(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/fence/get")
    Observable<Hfence_get> hfence_get(@Field("param") String param);

    /**
     * The delete reply is parsed into Hfence_get, the same class hfence_get uses, so any field
     * change there affects both calls.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/fence/del")
    Observable<Hfence_get> hfence_del(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/fence/post")
    Observable<Hfence_post> hfence_post(@Field("param") String param);

    /**
     * The fence binding calls add bind/ to the fence paths, and each of the get, del and post
     * actions has its own reply class.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/fence/bind/get")
    Observable<Hfence_getbind> hfence_getbind(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/fence/bind/del")
    Observable<Hfence_delbind> hfence_delbind(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/fence/bind/post")
    Observable<Hfence_postbind> hfence_postbind(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/location/history/daily")
    Observable<H_location_history_daily> h_location_history_daily(@Field("param") String param);

    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("client/control/func")
    Observable<Control_func> control_func(@Field("param") String param);

    /**
     * H login: vehiclegroup 1 in the reply marks a group account, whose cars h_login_group lists.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/login")
    Observable<Login_h_single> h_login(@Field("param") String param);

    /**
     * It has the same single-param form as h_login but parses into Login_h_group rather than
     * Login_h_single.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/login/group")
    Observable<Login_h_group> h_login_group(@Field("param") String param);

    /**
     * Like the other form endpoints, a null param sends no field, and the Observable sends the
     * request only when subscribed to.
     */
    @FormUrlEncoded
    @Headers("api-version:1")
    @POST("h/advice/post")
    Observable<H_advice_post> h_advice_post(@Field("param") String param);


}
