/*
 * Calls AuthApi.checkStatus with the token and product id, then maps the DataResponse to its data
 * payload.
 */
package app.network.api;

import io.reactivex.Single;

import net.obrarix.db.GoogleSubscriptionData;

/**
 * Asks the backend for the state of a Play subscription purchase.
 */
public class SubscriptionServiceRepository {
    private final AuthApi authApi;

    public SubscriptionServiceRepository(AuthApi authApi) {
        this.authApi = authApi;
    }

    public Single<GoogleSubscriptionData> checkStatus(String purchaseToken, String productId) {
        return authApi.checkStatus(purchaseToken, productId)
                .map(response -> response.getData());
    }
}
