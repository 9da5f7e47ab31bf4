/*
 * Keeps the app's billing and product state in step with the server. Payment calls wrap purchase
 * JSON, price and currency into request bodies for the product service. Product refreshes fetch
 * user info and save its ads, lock, country and product-availability flags to preferences and
 * Crashlytics. A subscription purchase first posts the payment and then refreshes the product, so
 * the saved flags follow the server's new state. The GA id is sent only while its preference flag
 * is set.
 */
package app.auth2

import app.network.api.GaInfoApi
import app.network.api.ProductApi
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.obrarix.app.preferences.AppPreferences
import net.obrarix.app.preferences.AuthPreferences
import net.obrarix.client.http.JsonRequestBody
import net.obrarix.client.http.response.ApiStatusResponse
import net.obrarix.client.http.response.BaseResponse
import net.obrarix.client.http.response.UserInfoResponse
import net.obrarix.reporting.EasyTracker
import net.obrarix.utils.Logger
import okhttp3.RequestBody

class BillingRepository(
    private val productService: ProductApi,
    private val gaServiceV5: GaInfoApi,
    private val appPreferences: AppPreferences,
    private val authPreferences: AuthPreferences
) {
    fun sendGAId(): Single<ApiStatusResponse> {
        // The flag is cleared only in doOnSuccess, so a failed send is retried on the next call;
        // when it is already false, no request is made and an empty ApiStatusResponse is returned.
        return if (appPreferences.shouldSendGAId().get()) {
            val data = gaIDRequestBody
            gaServiceV5.sendGAId(data)
                .doOnSuccess {
                    Logger.info("GaId", "GA id received!")
                    appPreferences.shouldSendGAId().set(false)
                }
        } else {
            Single.just(ApiStatusResponse())
        }
    }

    /**
     * The input must parse to a JSON object, because asJsonObject throws otherwise; existing keys
     * are left unchanged.
     */
    private fun addPackageNameToPurchaseJson(dataStr: String?): String {
        val data = JsonParser().parse(dataStr)
        val jsonObject = data.asJsonObject
        if (!jsonObject.has("packageName")) {
            // A fixed package name is used only when the purchase JSON has none.
            jsonObject.add("packageName", JsonPrimitive("net.obrarix.pro"))
        }

        if (!jsonObject.has("developerPayload")) {
            // Gson stores a null value as JsonNull, so the output contains
            // "developerPayload":null.
            jsonObject.add("developerPayload", null)
        }
        return jsonObject.toString()
    }

    /**
     * This is a getter, so each access reads the current user id and tracker client id again.
     */
    private val gaIDRequestBody: RequestBody
        get() = JsonRequestBody.fromValues("user_id", authPreferences.userId.get(), "ga_id", EasyTracker.getClientId())

    private fun postPayment(purchaseJson: String?, clientId: String?, price: Double, currency: String?): Single<BaseResponse> {
        return productService.sendPayment(JsonRequestBody.fromValues("data", purchaseJson,
            "client_id", clientId,
            "price", price,
            "currency", currency))
    }

    /**
     * Reading this property starts a background refresh as a side effect; the Disposable is
     * dropped and errors only go to ErrorLogger.
     */
    val productWithSub: Unit
        get() {
            refreshProduct()
                .subscribeOn(Schedulers.io())
                .subscribe(EmptyAction, ErrorLogger)
        }

    /**
     * The result is the same as refreshProduct, but it emits true once the product has been saved.
     */
    fun refreshProductSingle(): Single<Boolean> {
        return productService.product
            .map { userInfoResponse -> saveProduct(userInfoResponse) }
            .map(TrueMapper)
    }

    fun refreshProduct(): Completable {
        return productService.product
            .map { userInfoResponse -> saveProduct(userInfoResponse) }
            .toCompletable()
    }

    /**
     * An empty products list marks the user's country as having no product.
     */
    private fun saveProduct(userInfoResponse: UserInfoResponse): UserInfoResponse {
        val data = userInfoResponse.data
        val isAds = data.isAds
        val isLocked = data.isLocked
        appPreferences.isProductAds.set(isAds)
        appPreferences.isProductLocked.set(isLocked)
        appPreferences.isNoProductInCountry.set(data.products.isEmpty())
        FirebaseCrashlytics.getInstance().setCustomKey("has_ads", isAds)
        FirebaseCrashlytics.getInstance().setCustomKey("has_lock", isLocked)
        appPreferences.userCountry.set(data.country)
        return userInfoResponse
    }

    fun postPaymentRestore(json: String?, clientId: String?, priceMicros: String?, currencyCode: String?, restored: Boolean): Single<BaseResponse> {
        val purchaseJson = addPackageNameToPurchaseJson(json)
        // Micros are divided by one million, so "1990000" becomes 1.99. A null value falls back to
        // 2.0, and a non-numeric string throws NumberFormatException.
        val price = if (priceMicros != null) priceMicros.toDouble() / 1000000.0 else 2.0
        val currencyCodeF = currencyCode ?: "EUR"
        return productService.sendPayment(JsonRequestBody.fromValues("data", purchaseJson,
            "client_id", clientId,
            "price", price,
            "currency", currencyCodeF
        ))
    }

    fun postSubsPurchase(purchase: PurchaseHistoryRecord, sk: SkuDetails?): Single<PurchaseHistoryRecord> {
        val clientId = EasyTracker.getTracker().get("&cid")

        // the SKU price is given in micros
        val price = sk?.let { it.priceAmountMicros / 1000000.0 } ?: 2.0
        // If there are no SkuDetails, both fallbacks apply together: price 2.0 and EUR.
        val currencyCodeF = if (sk != null) sk.priceCurrencyCode else "EUR"

        // The product is refreshed only after the payment succeeds, and then the original purchase
        // is emitted. If the payment fails, the refresh is skipped and the error reaches the
        // subscriber on the main thread.
        return postPayment(addPackageNameToPurchaseJson(purchase.originalJson), clientId, price, currencyCodeF)
            .flatMapCompletable { refreshProduct() }
            .toSingle { purchase }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
