/*
 * Drives a subscription purchase screen: it connects the billing client, loads billing data,
 * restores or sends purchases to the backend and exposes each outcome to the UI as LiveData.
 * Control starts in start(), which connects the client; on a good connection restorePurchases
 * loads the bundle, picks the "subscription_new_prices" details and either restores an earlier
 * purchase or shows the content. A new purchase arrives from the listener's stream, is saved
 * locally and posted to the server, and the server's status check is stored by
 * PurchaseHistoryMapper. Toast and content-visibility events from this class and from the listener
 * are merged into mediators, so the screen observes one source for each. Disposables collect in
 * one CompositeDisposable, which onCleared releases together with the client connection.
 */
package net.obrarix.in_app_products.ui

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.billing.BillingData
import app.auth2.BillingRepository as ProductRepository
import app.network.api.SubscriptionServiceRepository
import app.network.errors.ApiErrorMessages
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import net.obrarix.db.Subscription
import net.obrarix.db.SubscriptionRepository
import net.obrarix.exceptions.BillingSetupException
import net.obrarix.exceptions.PaymentException
import net.obrarix.in_app_products.utils.ActivityCallback
import net.obrarix.in_app_products.utils.BillingConnectionListener
import net.obrarix.in_app_products.utils.BillingRepository
import net.obrarix.in_app_products.utils.BillingUtils
import net.obrarix.in_app_products.utils.PaymentAnalytics
import net.obrarix.in_app_products.utils.PurchaseUpdateListener
import net.obrarix.pro.R
import net.obrarix.reporting.EasyTracker
import net.obrarix.utils.runInBackground
import timber.log.Timber
import java.util.concurrent.TimeUnit

internal class PaymentViewModel(
        private val billingClient: BillingClient,
        purchaseResponseListener: PurchaseUpdateListener,
        private val productRepository: ProductRepository,
        private val subscriptionServiceRepository: SubscriptionServiceRepository,
        private val tracker: PaymentAnalytics
) : ViewModel() {

    /**
     * Price text shown on screen; it starts empty and is filled from the subscription's SkuDetails
     * once they load.
     */
    private val setPriceLiveData: MutableLiveData<String> = MutableLiveData("")

    /**
     * Content visibility: false hides the purchase content while a backend request, a retry or the
     * billing flow runs, and true shows it again.
     */
    private val switchContentLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val switchContentMediator: MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * Typed Any because it carries either a message String or a string resource id, as
     * startBillingFlow posts.
     */
    private val showToastMessageLiveData: MutableLiveData<Any> = MutableLiveData()
    private val showToastMessageMediator: MediatorLiveData<Any> = MediatorLiveData()

    /**
     * Holds the source passed to the auth screen, either "payment" or "payment_renewal", and is
     * written once a purchase has been handled.
     */
    internal val goToAuthActivityLiveData: MutableLiveData<String> = MutableLiveData()

    private val showSubscriptionSuccessDialogLiveData: MutableLiveData<PaymentAction> = MutableLiveData()

    /**
     * The view model holds no Activity, so it posts a callback that the screen runs with its own
     * activity to launch billing.
     */
    private val startBillingFlowLiveData: MutableLiveData<ActivityCallback> = MutableLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays null until restorePurchases finds "subscription_new_prices"; while null,
     * startBillingFlow refuses to launch and restorePurchases retries on a failed load.
     */
    private var skuDetails: SkuDetails? = null
    /**
     * Set only in startBillingFlow; sendPurchase reads it, so a purchase is expected only after a
     * flow was started.
     */
    private lateinit var sku: String
    /**
     * Set by every successful load in restorePurchases and read by checkLastPurchase, sendPurchase
     * and sendPurchaseToRestoreIfNotEmpty.
     */
    private lateinit var billingBundle: BillingData

    private var restoring = false

    private val restoreHandler = Handler()

    /**
     * Each mediator republishes the latest value from either source, so the UI needs a single
     * observer per event type.
     */
    init {
        showToastMessageMediator.addSource(showToastMessageLiveData, Observer {
            showToastMessageMediator.value = it
        })
        showToastMessageMediator.addSource(purchaseResponseListener.showToastMessageData, Observer {
            showToastMessageMediator.value = it
        })

        switchContentMediator.addSource(switchContentLiveData, Observer {
            switchContentMediator.value = it
        })
        switchContentMediator.addSource(purchaseResponseListener.switchContentData, Observer {
            switchContentMediator.value = it
        })

        // A restore event reruns the full billing load, and each new purchase goes to
        // sendPurchase; both subscriptions end in onCleared.
        val restoreDisposable = purchaseResponseListener.restorePurchaseLiveData.subscribe {
            restorePurchases()
        }

        val newPurchaseDisposable = purchaseResponseListener.newPurchaseLiveData.subscribe {
            sendPurchase(it)
        }

        compositeDisposable.add(restoreDisposable)
        compositeDisposable.add(newPurchaseDisposable)
    }

    /**
     * Only when the screen was opened for a renewal does it jump straight into the subscription
     * flow (continueOnly false).
     */
    private fun checkForPaymentPushCase() {
        if (isSourcePaymentRenewal()) {
            startBillingFlow(false)
        }
    }

    /**
     * Any purchase in the bundle sends the restore path; if none matches "subscription_new_prices"
     * nothing is sent and the content visibility is left as it was.
     */
    private fun checkLastPurchase() {
        val shouldRestorePurchase = billingBundle.purchases.isNotEmpty()
        if (shouldRestorePurchase) {
            sendPurchaseToRestoreIfNotEmpty("subscription_new_prices")
        } else {
            switchContentLiveData.value = true
            checkForPaymentPushCase()
        }
    }

    /**
     * A failure here is only logged, so onCleared still goes on to dispose the repository.
     */
    private fun endConnection() {
        try {
            billingClient.endConnection()
        } catch (e: Exception) {
            Timber.e(e, "BillingClient onDestroy")
        }
    }

    private fun getAuthActivitySource() = if (isSourcePaymentRenewal()) {
        "payment_renewal"
    } else {
        "payment"
    }

    /**
     * A restore tracks just the sku, while a new purchase tracks the whole record; then the
     * repository flag decides between the acknowledge dialog and direct navigation.
     */
    private fun handleProductResponse(purchase: PurchaseHistoryRecord, restore: Boolean) {
        if (restore) {
            tracker.trackPurchaseRestore(purchase.sku)
        } else {
            tracker.trackPurchase(purchase)
        }
        if (BillingRepository.getHaveToAcknowledgePurchaseItem()) {
            showAcknowledgeDialog(purchase)
        } else {
            goToAuthActivityLiveData.value = getAuthActivitySource()
        }
    }

    /**
     * The content is shown again in every case, and restore errors are not sent to analytics.
     */
    private fun handleProductResponseError(e: Throwable, restore: Boolean) {
        switchContentLiveData.value = true
        Timber.e(PaymentException("Error on sending payment to a backend", e))

        val ape = BillingUtils.getApiException(e)
        if (ape != null) {
            if (!restore) {
                tracker.trackError(ApiErrorMessages.getErrorKey(ape.serverStatusCode))
            }
            // Status 20002 shows no toast and, for a renewal source only, starts the subscription
            // flow; any other API status shows its user-friendly message.
            if (ape.serverStatusCode == 20002) {
                checkForPaymentPushCase()
            } else {
                showToastMessageLiveData.value = ape.userFriendlyErrorMessage
            }
        } else {
            // Errors that are not API errors show their raw message, which may be null.
            showToastMessageLiveData.value = e.message
        }
    }

    private fun isSourcePaymentRenewal(): Boolean = tracker.source == "payment_renewal"

    /**
     * Results are moved to the main thread because LiveData.value may only be set there; the 300
     * ms delay runs before that switch.
     */
    private fun restorePurchases() {
        val disposable = BillingRepository.getData(billingClient)
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    billingBundle = it
                    if (it.statusIsOk) {
                        // If the subscription sku is missing, only an analytics event is logged
                        // and the visibility and price stay unchanged.
                        val details = it.skuDetails.find { sd -> sd.sku == "subscription_new_prices" }
                                ?: return@subscribe run {
                                    EasyTracker.logEvent("Payments_NoSuchSkuAvailable")
                                }
                        skuDetails = details
                        setPriceLiveData.value = skuDetails?.price ?: ""
                        checkLastPurchase()
                    } else {
                        EasyTracker.logEvent("Payments_PurchaseResultCodeError")
                        // On a non-OK status the bundle is expected to carry an error message, and
                        // the !! throws if it does not.
                        val message = it.errorMessage!!
                        showToastMessageLiveData.value = BillingUtils.getBillingClientMessage(message)

                        // While the client is not ready or no details have loaded yet, each failed
                        // load calls restorePurchases again, so loads repeat until one succeeds.
                        if (!billingClient.isReady || skuDetails == null) {
                            // billing is not usable yet: hide the content and retry
                            switchContentLiveData.value = false
                            restorePurchases()
                        } else {
                            checkForPaymentPushCase()
                        }
                    }
                }, {
                    // A stream error shows the content again so the screen is not left hidden.
                    switchContentLiveData.value = true
                    Timber.e(it)
                })
        compositeDisposable.add(disposable)
    }

    /**
     * Replaces the whole local subscription table with this single row on a background thread,
     * with the message disabled, and returns the subscription at once.
     */
    private fun savePurchaseToDB(purchase: Purchase) = Subscription.fromPurchase(purchase)
            .apply {
                messageId = 0
                shouldShowMessage = false
            }
            .also { newSubscription ->
                runInBackground {
                    Timber.d("SubsFlow clear subs table")
                    SubscriptionRepository.clearSubsTable()
                    Timber.d("SubsFlow insert new sub $newSubscription")
                    SubscriptionRepository.insertSubscription(newSubscription)
                }
            }

    /**
     * Read-only views of the private LiveData for the screen to observe.
     */
    val setPriceData: LiveData<String> get() = setPriceLiveData

    val goToAuthActivityData: LiveData<String> get() = goToAuthActivityLiveData

    val showSubscriptionSuccessDialogData: LiveData<PaymentAction> get() = showSubscriptionSuccessDialogLiveData

    val switchContentMediatorData: LiveData<Boolean> get() = switchContentMediator

    val showToastMessageMediatorData: LiveData<Any> get() = showToastMessageMediator

    val startBillingFlowData: LiveData<ActivityCallback> get() = startBillingFlowLiveData

    /**
     * Streams are disposed before the connection ends, so pending callbacks no longer reach this
     * object.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        endConnection()
        BillingRepository.dispose()
    }

    /**
     * The details come from the sku chosen in startBillingFlow, and the Purchase is rebuilt as a
     * PurchaseHistoryRecord from its JSON and signature so it shares the server path with
     * restores.
     */
    private fun sendPurchase(purchase: Purchase) {
        savePurchaseToDB(purchase)

        val skuDetail = billingBundle.of(sku)
        sendPurchaseToServer(PurchaseHistoryRecord(purchase.originalJson, purchase.signature), skuDetail, false)
    }

    /**
     * Among the purchases for productId, BillingUtils picks the last one, and its own sku, not
     * productId, selects the details sent.
     */
    private fun sendPurchaseToRestoreIfNotEmpty(productId: String): Boolean {
        val purchases = BillingUtils.getPurchasesBySku(billingBundle, productId)
        if (purchases.isNotEmpty()) {
            val lastPurchaseItem = BillingUtils.getLastPurchase(purchases)
            val sku = lastPurchaseItem.sku
            val skuDetail = billingBundle.of(sku)
            restoring = productId == "subscription_new_prices"
            sendPurchaseToServer(lastPurchaseItem, skuDetail, true)
        }
        return purchases.isNotEmpty()
    }

    /**
     * The chain posts the purchase, checks its status with the token the backend returns, stores
     * the result through PurchaseHistoryMapper, and only then reports success or failure on the
     * main thread.
     */
    private fun sendPurchaseToServer(purchase: PurchaseHistoryRecord, skuDetails: SkuDetails?, restore: Boolean) {
        switchContentLiveData.value = false

        val disposable = productRepository.postSubsPurchase(purchase, skuDetails)
                .flatMap {
                    val token = it.purchaseToken
                    subscriptionServiceRepository.checkStatus(token, "subscription_new_prices")
                }
                .map(PurchaseHistoryMapper(purchase))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleProductResponse(purchase, restore)
                }, {
                    handleProductResponseError(it, restore)
                })
        compositeDisposable.add(disposable)
    }

    /**
     * The connection listener's subject reports the setup result: OK starts the data load, and any
     * other code shows the content with a message and logs a BillingSetupException.
     */
    private fun setUpBillingClient() {
        val connectionListener = BillingConnectionListener()
        val disposable = connectionListener.subject.subscribe({
            val responseCode = it.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                restorePurchases()
            } else {
                switchContentLiveData.value = true
                showToastMessageLiveData.value = BillingUtils.getBillingClientMessage(responseCode)
                Timber.e(BillingSetupException(responseCode))
            }
        }, ErrorLogger)
        // The subscription is made before startConnection so that the result has a subscriber when
        // it arrives.
        compositeDisposable.add(disposable)
        billingClient.startConnection(connectionListener)
    }

    /**
     * The dialog receives an action; running it acknowledges the purchase token and navigates to
     * auth only in the acknowledge completion callback.
     */
    private fun showAcknowledgeDialog(purchase: PurchaseHistoryRecord) {
        val dialogAction = object : PaymentAction {
            override fun call() {
                val token = purchase.purchaseToken
                BillingUtils.acknowledgeSubscription(token, billingClient) {
                    goToAuthActivityLiveData.value = getAuthActivitySource()
                }
            }
        }
        showSubscriptionSuccessDialogLiveData.value = dialogAction
    }

    /**
     * A null or blank source is ignored, which keeps the tracker's current source.
     */
    fun setTrackerSource(source: String?) {
        if (source.isNullOrBlank()) {
            return
        }
        tracker.source = source
    }

    /**
     * Entry point: tracks the start, then connects billing, which leads into restorePurchases.
     */
    fun start() {
        tracker.trackStart()
        setUpBillingClient()
    }

    fun startBillingFlow(continueOnly: Boolean) {
        // When the client is not connected, the call returns with no feedback.
        if (!billingClient.isReady) return
        val details = skuDetails
        if (details == null) {
            EasyTracker.logEvent("Payments_StartBillingFlowWithNoSkuInit")
            showToastMessageLiveData.value = R.string.payments_billing_lib_has_not_been_init_toast
            return
        }
        switchContentLiveData.value = false

        // The sku only feeds tracking and the later lookup in sendPurchase; the flow params below
        // always carry the loaded "subscription_new_prices" details.
        sku = if (continueOnly) {
            "onetime_unlimited"
        } else {
            "subscription_new_prices"
        }
        tracker.trackBuyClick(sku)
        val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build()
        val callback = object : ActivityCallback {
            override fun call(activity: AppCompatActivity) {
                // The response code is only logged, and the purchase result itself comes back
                // through the purchase listener.
                val payResponseCode = billingClient.launchBillingFlow(activity, billingFlowParams)
                Timber.d("Response Code: $payResponseCode")
            }
        }
        startBillingFlowLiveData.value = callback
    }

}
