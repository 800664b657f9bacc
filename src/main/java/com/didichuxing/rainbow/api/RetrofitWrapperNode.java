/*
 * Keeps one lazily built Retrofit for its own default host, with an OkHttp client that runs every
 * request through SecurityInterceptor. If the system property shared with RetrofitWrapper is set,
 * its value replaces that host. The property is read once, when getInstance first builds the
 * object. getAppService always returns the same AppService, while create builds a new proxy on
 * each call.
 */
package com.didichuxing.rainbow.api;

import com.didichuxing.rainbow.network.SecurityInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapperNode {

    private static volatile RetrofitWrapperNode INSTANCE;

    private Retrofit mRetrofit;
    private AppService mAppService;

    private RetrofitWrapperNode() {
        OkHttpClient client = new OkHttpClient().newBuilder()
            .addInterceptor(new SecurityInterceptor())
            .build();
        mRetrofit = new Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty(RetrofitWrapper.BASE_URL_PROPERTY, "https://api.node-api.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        mAppService = mRetrofit.create(AppService.class);
    }

    public static RetrofitWrapperNode getInstance() {
        // Because the field is volatile, a thread that sees it as non-null also sees a fully built
        // Retrofit.
        if (INSTANCE == null) {
            synchronized (RetrofitWrapperNode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitWrapperNode();
                }
            }
        }
        return INSTANCE;
    }

    public AppService getAppService() {
        return mAppService;
    }

    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

}
