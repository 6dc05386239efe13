/*
 * Declares the server's calls for Retrofit: a GET that returns the category list, and a
 * form-encoded POST that uploads a quote and answers with an ApiResponse.
 */
package com.belralia.tamilsms.api;

import com.belralia.tamilsms.model.ApiResponse;
import com.belralia.tamilsms.model.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's requests.
 */
public interface apiRest {

    /**
     * MainActivity passes "addpost" as the from query value.
     */
    @GET("category/all")
    Call<List<Category>> categories(@Query("from") String from);

    /**
     * font is a primitive int and so always has a value; category is boxed and can be null.
     */
    @FormUrlEncoded
    @POST("quote/upload")
    Call<ApiResponse> uploadQuote(@Field("type") String type, @Field("user") String user, @Field("text") String text,
                                  @Field("color") String color, @Field("font") int font, @Field("category") Integer category);
}
