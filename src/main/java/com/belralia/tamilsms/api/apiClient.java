package com.belralia.tamilsms.api;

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
                .build();
    }
}
