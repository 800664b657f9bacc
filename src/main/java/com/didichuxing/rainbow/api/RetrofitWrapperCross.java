/*
 * Keeps one lazily built Retrofit whose OkHttp client passes every request through
 * SecurityInterceptor. The base URL is taken from the system property shared with RetrofitWrapper
 * and falls back to this class's own host. The property is read only once, on the first
 * getInstance call, so later changes to it have no effect. getAppService returns the single
 * AppService built in the constructor.
 */
package com.didichuxing.rainbow.api;

import com.didichuxing.rainbow.network.SecurityInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapperCross {

    private static volatile RetrofitWrapperCross INSTANCE;

    private Retrofit mRetrofit;
    private AppService mAppService;

    private RetrofitWrapperCross() {
        OkHttpClient client = new OkHttpClient().newBuilder()
            .addInterceptor(new SecurityInterceptor())
            .build();
        mRetrofit = new Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty(RetrofitWrapper.BASE_URL_PROPERTY, "https://res.resource-api.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        mAppService = mRetrofit.create(AppService.class);
    }

    public static RetrofitWrapperCross getInstance() {
        // Double-checked locking: the second null test stops two threads that both passed the
        // first one from building two instances.
        if (INSTANCE == null) {
            synchronized (RetrofitWrapperCross.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitWrapperCross();
                }
            }
        }
        return INSTANCE;
    }

    public AppService getAppService() {
        return mAppService;
    }

    /**
     * Each call builds a fresh proxy for the given interface on the same Retrofit and client.
     */
    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

}
