package com.didichuxing.rainbow.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton holding the Retrofit client for the main backend.
 */
public class RetrofitWrapper {

    /**
     * The system property naming the base URL (ending in "/") of the company servers that the
     * three clients call; without it each client calls the host it names.
     */
    public static final String BASE_URL_PROPERTY = "com.didichuxing.rainbow.api.baseUrl";

    /**
     * Volatile, so double-checked locking here guarantees other threads see a fully
     * built instance.
     */
    private static volatile RetrofitWrapper INSTANCE;

    private Retrofit mRetrofit;
    private AppService mAppService;

    private RetrofitWrapper() {
        mRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://www.main-api.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        mAppService = mRetrofit.create(AppService.class);
    }

    public static RetrofitWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitWrapper();
                }
            }
        }
        return INSTANCE;
    }

    public AppService getAppService() {
        return mAppService;
    }

    /**
     * Creates any other service interface against the same base URL and converter.
     */
    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

}
