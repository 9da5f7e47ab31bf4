/*
 * Gson-mapped token reply from social login; the boxed Long and Boolean fields stay null when
 * their key is absent, which SocialLoginManager handles for is_new.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public Long expiresIn;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("scope")
    public String scope;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("is_new")
    public Boolean isNew;
}
