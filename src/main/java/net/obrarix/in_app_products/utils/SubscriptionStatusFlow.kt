/*
 * Reconciles the device's Play Billing subscription state with the local subscription table and
 * the backend, then reports one outcome through onFinishSubject. initFlow builds and connects the
 * billing client; once setup succeeds, queryPurchases runs in the background and takes one of two
 * paths. If there is an active purchase, it is acknowledged, compared with the database, reported
 * to the backend and stored. If not, the last database record decides whether the purchase history
 * is queried and checked against the backend. Rx subscriptions collect in compositeDisposable, and
 * dispose ends both the connection and that work.
 */
package net.obrarix.in_app_products.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

import net.obrarix.db.Subscription
import net.obrarix.db.SubscriptionRepository
import net.obrarix.db.SubscriptionStatusEnum
import net.obrarix.pro.R
import net.obrarix.reporting.EasyTracker
import net.obrarix.ui.launcher.LauncherActivity
import net.obrarix.utils.runInBackground
import net.obrarix.app.preferences.AuthPreferences
import app.auth2.BillingRepository
import app.network.api.SubscriptionServiceRepository
import timber.log.Timber

class SubscriptionStatusFlow(
    private val context: LauncherActivity,
    private val subscriptionServiceRepository: SubscriptionServiceRepository,
    private val productRepository: BillingRepository,
    private val authPreferences: AuthPreferences
) {

    /**
     * Assigned only in initFlow, so every method that touches it, dispose included, relies on
     * initFlow having run first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Every path ends by pushing a success flag and a message here: true to "OK", or false with an
     * error text. Being a ReplaySubject, it hands an observer that subscribes after the flow
     * finished every value already pushed.
     */
    val onFinishSubject = ReplaySubject.create<Pair<Boolean, String?>?>()
    /**
     * Holds the backend-call subscriptions so dispose can cancel requests still in flight.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Only unacknowledged purchases reach BillingUtils.acknowledgeSubscription; its completion
     * callback only logs.
     */
    private fun checkForAcknowledge(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val purchaseToken = purchase.purchaseToken
            BillingUtils.acknowledgeSubscription(purchaseToken, billingClient) {
                Timber.e("Purchase acknowledged!")
            }
        }
    }

    /**
     * For each access token the observable emits, it asks the backend for the status of this
     * purchase token under the product id also used in queryPurchases. It then merges the reply
     * into newSubscription, stores it and emits success. On any error it emits false with the
     * error message, or with an empty suffix when the message is null.
     */
    private fun checkSubscriptionStatus(newSubscription: Subscription) {
        val disposable = getAccessTokenObservable()
            .flatMapSingle(Function {
                subscriptionServiceRepository.checkStatus(newSubscription.purchaseToken, "subscription_new_prices")
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer { subscriptionDb ->
                newSubscription.mergeWithGoogleSubscriptionResponse(subscriptionDb)
                Timber.e("AFTER_CHECK_STATUS_SUB ${newSubscription.status}")
                // insertNewSubscriptionInDB derives the message fields and replaces the whole
                // table asynchronously, so the emission below can come before the write finishes.
                insertNewSubscriptionInDB(newSubscription)
                EasyTracker.logEvent("CheckedStatusOfPurchaseHistory_${newSubscription.status}")
                onFinishSubject.onNext(true to "OK")
            }, Consumer { error ->
                Timber.e(error)
                onFinishSubject.onNext(false to "Check subscription status error ${error.message ?: ""}")
            })
        compositeDisposable.add(disposable)
    }

    private fun getAccessTokenObservable(): Observable<String> =
        AuthPreferences.accessTokenObservable(authPreferences)

    private fun handlePurchaseHistoryResponse(purchaseHistoryRecordList: List<PurchaseHistoryRecord>?) {
        // A null list counts as empty, like an empty one, and goes to the else branch.
        val purchaseHistoryIsEmpty = purchaseHistoryRecordList.isNullOrEmpty()
        Timber.e("LAST_PURCHASE_HISTORY_IS_EMPTY $purchaseHistoryIsEmpty")
        if (!purchaseHistoryIsEmpty) {
            val lastHistoryRecord = BillingUtils.getLastPurchase(
                purchaseHistoryRecordList!!
            )
            val newSubscription = Subscription.fromPurchaseHistory(lastHistoryRecord)
            val purchaseToken = lastHistoryRecord.purchaseToken
            val subscriptionFromDB = SubscriptionRepository.fetchByToken(purchaseToken)
            // The stored record's status is calculated before its hasProduct flag is read in the
            // condition below.
            subscriptionFromDB?.setCalculatedStatus()
            Timber.e("PURCHASE_HISTORY_FROM_DB $subscriptionFromDB")

            // The backend is skipped only when a stored record exists, its status is not flagged
            // hasProduct, and its purchaseTime equals the history record's. Example: stored and
            // history times are equal and hasProduct is false, so the flow finishes with no
            // network call. If either time differs, the backend check runs.
            if (subscriptionFromDB == null || subscriptionFromDB.status?.hasProduct == true || subscriptionFromDB.purchaseTime != newSubscription.purchaseTime
            ) {
                /* subscription is missing in db, has a product or doesn't match subscription from purchase history,
                so we make request to backend and ask for subscription status */
                checkSubscriptionStatus(newSubscription)
            } else {
                Timber.e("SUB_FROM_DB_MATCHES_LAST_PURCHASE_HISTORY")
                onFinishSubject.onNext(true to "OK")
            }

        } else {
            // Storing emptySubscription leaves a marker that lastRecordInDBIsEmptySubscription
            // finds on the next run, which then skips the history query.
            SubscriptionRepository.insertSubscription(Subscription.emptySubscription)
            onFinishSubject.onNext(true to "OK")
        }

    }

    /**
     * It fetches a token, asks checkStatus, merges the reply into newSubscription, then calls
     * postPaymentRestore using the price micros and currency from that reply. The action gets
     * newSubscription on both success and error, so callers always store and finish even when the
     * backend cannot be reached, just without merged data if checkStatus failed.
     */
    private fun informBackendAboutActiveSubscription(
        newSubscription: Subscription,
        action: (Subscription?) -> Unit
    ) {
        // The value read from the tracker under this key is passed as the clientId argument of
        // postPaymentRestore.
        val clientId = EasyTracker.getTracker().get("&cid")
        // A null from toProductJson throws here on the calling thread, before any request is
        // built, and the action is then never called.
        val productJson = newSubscription.toProductJson()!!
        val disposable = getAccessTokenObservable()
            .flatMap(
                Function {
                    subscriptionServiceRepository.checkStatus(newSubscription.purchaseToken, "subscription_new_prices")
                        .toObservable()
                }
            )
            .doOnNext(Consumer { subscriptionDb -> newSubscription.mergeWithGoogleSubscriptionResponse(subscriptionDb) })
            .flatMap(Function { subscriptionDb ->
                productRepository.postPaymentRestore(
                    productJson,
                    clientId,
                    subscriptionDb.priceAmountMicros,
                    subscriptionDb.priceCurrencyCode,
                    true
                ).toObservable()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer { _ ->
                Timber.e("AFTER_INFORM_BACKEND_SUB ${newSubscription.status}")
                action(newSubscription)
            }, Consumer { error ->
                action(newSubscription)
                Timber.e(error, "Post product error | informBackendAboutActiveSubscription")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Must be the first call on this object. It builds a client with pending purchases enabled and
     * starts the connection.
     */
    fun initFlow() {
        val builder = BillingClient.newBuilder(context.applicationContext)
        builder.enablePendingPurchases()
        // Purchase update events are ignored; this flow reads state by querying rather than by
        // listening.
        builder.setListener { _, _ -> }
        billingClient = builder.build()
        initBillingClient()
    }

    private fun initBillingClient() {
        billingClient.startConnection(object : BillingClientStateListener {

            // Only logged: there is no reconnect and nothing is emitted, so observers hear nothing
            // if setup never completes.
            override fun onBillingServiceDisconnected() {
                Timber.e("onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // queryPurchases calls the synchronous billing query and the database, so it
                    // runs off the callback thread.
                    runInBackground {
                        queryPurchases()
                    }
                } else {
                    onFinishSubject.onNext(false to "Billing ClientSetup error $responseCode")
                }
                Timber.e("onBillingSetupFinished: $responseCode")
            }
        })
    }

    /**
     * CANCELLED, GRACE, ON_HOLD and EXPIRED set their message resource and show the message.
     * ACTIVE sets messageId 0 and hides it, and any other status keeps -1 and false. A non-null
     * shouldShowMessage overrides the computed flag. Example: EXPIRED with false passed keeps the
     * expired message id but shouldShowMessage becomes false.
     */
    private fun insertNewSubscriptionInDB(sub: Subscription, shouldShowMessage: Boolean? = null) {

        val status: SubscriptionStatusEnum = sub.calculateStatus()
        var messageId = -1
        var isShowMessage = false
        when (status) {
            SubscriptionStatusEnum.CANCELLED -> {
                messageId = R.string.subscription_action_message_cancelled
                isShowMessage = true
            }
            SubscriptionStatusEnum.GRACE -> {
                messageId = R.string.subscription_action_message_grace
                isShowMessage = true
            }
            SubscriptionStatusEnum.ON_HOLD -> {
                messageId = R.string.subscription_action_message_on_hold
                isShowMessage = true
            }
            SubscriptionStatusEnum.EXPIRED -> {
                messageId = R.string.subscription_action_message_expired
                isShowMessage = true
            }
            SubscriptionStatusEnum.ACTIVE -> {
                isShowMessage = false
                messageId = 0
            }
            else -> {
            }
        }
        sub.messageId = messageId
        sub.shouldShowMessage = shouldShowMessage ?: isShowMessage
        Timber.e("SHOULD_INSERT_SUB_IN_DB $sub")
        runInBackground {
            // Clearing before inserting leaves the table holding only this subscription.
            SubscriptionRepository.clearSubsTable()
            SubscriptionRepository.insertSubscription(sub)
        }
    }

    private fun lastRecordInDBIsEmptySubscription(): Boolean {
        val lastSubFromDB = SubscriptionRepository.fetchLastSubscription()
        // An empty table returns false, so a fresh install goes on to query the purchase history.
        return lastSubFromDB != null && lastSubFromDB.calculateStatus() == SubscriptionStatusEnum.EMPTY
    }

    private fun purchasesAreEmptyAction() {
        if (lastRecordInDBIsEmptySubscription()) {
            Timber.e("LAST_RECORD_IN_DB_IS_EMPTY_SUB")
            // last record in db is empty sub, so we don't need to make any actions
            onFinishSubject.onNext(true to "OK")
            return
        }

        // last record in db is not an empty sub, so the purchase history decides what to store
        billingClient.queryPurchaseHistoryAsync(
            BillingClient.SkuType.SUBS,
            PurchaseHistoryResponseListener { billingResult, purchaseHistoryRecordList ->
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // handlePurchaseHistoryResponse reads the database and may start network work,
                    // so it runs in the background.
                    runInBackground {
                        handlePurchaseHistoryResponse(
                            purchaseHistoryRecordList
                        )
                    }
                } else {
                    onFinishSubject.onNext(false to "Query purchaseHistory error $responseCode")
                }
            }
        )
    }

    private fun purchasesAreNotEmptyAction(purchases: List<Purchase>) {
        // The empty-subscription marker is removed first, so it no longer counts as the last
        // record once a real purchase exists.
        SubscriptionRepository.deleteEmptySubscription()

        // Only the purchase chosen by getLastNewPurchase is acknowledged, compared and reported;
        // any other matching purchases are ignored.
        val lastPurchase = BillingUtils.getLastNewPurchase(purchases)
        checkForAcknowledge(lastPurchase)

        val activeSubFromPurchase = Subscription.fromPurchase(lastPurchase)
        val activeSubscriptionFromDB =
            SubscriptionRepository.fetchByToken(activeSubFromPurchase.purchaseTokenForLikeRequest())
        activeSubscriptionFromDB?.setCalculatedStatus()

        // Both statuses are calculated here so the comparison in the when below compares like with
        // like.
        activeSubFromPurchase.setCalculatedStatus()

        Timber.e("PURCHASE_FROM_DB_STATUS ${activeSubscriptionFromDB?.status}")

        // Three cases: with no stored record, inform the backend and store; with an equal status,
        // just finish; with a different status, inform the backend and store with a message flag.
        when {
            activeSubscriptionFromDB == null -> {
                // such subscription record hasn't exist in database, so it is new subscription. Need to inform backend and save it in db.
                informBackendAboutActiveSubscription(activeSubFromPurchase) {
                    insertNewSubscriptionInDB(it ?: activeSubFromPurchase)
                    EasyTracker.logEvent("NewActiveSubscriptionFetched")
                    onFinishSubject.onNext(true to "OK")
                }
            }
            activeSubscriptionFromDB.status == activeSubFromPurchase.status -> {
                // statuses match, nothing to update, just finish
                Timber.e("SUB_FROM_DB_MATCHES_LAST_PURCHASE")
                onFinishSubject.onNext(true to "OK")
            }
            else -> {
                // such subscription record currently exists in database and it has different status, so first of all we need
                // to inform backend about such active subscription, and after such action update status of subscription in db.
                informBackendAboutActiveSubscription(activeSubFromPurchase) {
                    val shouldShowMessage =
                        activeSubscriptionFromDB.status != activeSubFromPurchase.status
                    insertNewSubscriptionInDB(
                        it ?: activeSubFromPurchase,
                        shouldShowMessage = shouldShowMessage
                    )
                    EasyTracker.logEvent("ActiveSubscriptionHasChangedStatus_${activeSubFromPurchase.status}")
                    onFinishSubject.onNext(true to "OK")
                }
            }
        }
    }

    private fun queryPurchases() {
        val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val responseCode = purchaseResult.billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Only purchases of this product id count; purchases of other ids are treated as if
            // none existed.
            val purchases = purchaseResult.purchasesList?.filter { purchase ->
                purchase.sku == "subscription_new_prices"
            }

            val lastPurchasesIsEmpty = purchases.isNullOrEmpty()
            Timber.e("LAST_PURCHASE_IS_EMPTY $lastPurchasesIsEmpty")

            if (!lastPurchasesIsEmpty) {
                // The !! is covered by the isNullOrEmpty check above.
                purchasesAreNotEmptyAction(purchases!!)
            } else {
                purchasesAreEmptyAction()
            }
        } else {
            onFinishSubject.onNext(false to "Query purchase result error $responseCode")
        }
    }

    /**
     * Each step has its own try, so a failure in one, such as billingClient never assigned because
     * initFlow was not called, is logged without skipping the other. Once disposed,
     * CompositeDisposable disposes anything added later, so callbacks still pending start no new
     * backend work.
     */
    fun dispose() {
        try {
            billingClient.endConnection()
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
        }
        try {
            compositeDisposable.dispose()
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
        }
    }
}
