/*
 * Lazily builds one shared Retrofit client that converts with Gson and returns RxJava Observables,
 * and creates service proxies from it.
 */
package com.quararia.mobile.perfecthttp;

import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Services of the H back end (NewSwzService, OtherService); built once, base URL from R.string.h_base_url.
 */
public class NewPerfectHttp {
    private static Retrofit retrofit;

    /**
     * Synchronized, so concurrent first calls still build only one client; later calls reuse it,
     * which means the base URL is read from resources once per process.
     */
    public static synchronized <T> T createService(Class<T> serviceClass) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MapKeyApplication.getContext().getString(R.string.h_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }
}
