/*
 * Declares one Retrofit call that form-encodes technical info and the user's text into a POST to
 * user/feedback and emits the reply as JSON.
 */
package app.network.api;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {
    @POST("user/feedback")
    @FormUrlEncoded
    Single<JsonObject> postFeedback(@Field("tech_info") JsonObject techInfo, @Field("user_text") String text);
}
