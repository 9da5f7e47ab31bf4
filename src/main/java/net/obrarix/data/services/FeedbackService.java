/*
 * Declares one Retrofit call that form-posts technical info and the user's text to user/feedback
 * and returns the parsed reply as a Single.
 */
package net.obrarix.data.services;

import com.google.gson.m;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Single;

public interface FeedbackService {

    @POST("user/feedback")
    @FormUrlEncoded
    Single<m> postFeedback(@Field("tech_info") m techInfo,
                           @Field("user_text") String userText);
}
