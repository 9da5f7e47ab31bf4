package app.network.api;

import com.google.gson.m;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {
    @POST("user/feedback")
    @FormUrlEncoded
    Observable<m> postFeedback(@Field("tech_info") m techInfo, @Field("user_text") String text);
}
