package com.belralia.tamilsms.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class apiClient {

    /**
     * The app server's address, read from the system property "tamilsms.api" when it is set. The
     * stand-in in stubs/server listens here.
     */
    public static final String BASE_URL = "http://localhost:8085/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("tamilsms.api", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // The screens' callbacks touch views and toasts, so they run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
