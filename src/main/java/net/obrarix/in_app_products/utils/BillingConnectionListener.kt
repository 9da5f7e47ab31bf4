/*
 * Turns billing-client connection callbacks into a stream: each finished setup emits its
 * BillingResult on subject, and a service disconnect completes it, so subscribers get nothing
 * further afterwards.
 */
package net.obrarix.in_app_products.utils

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class BillingConnectionListener : BillingClientStateListener {
    val subject = PublishSubject.create<BillingResult>()

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        subject.onNext(billingResult)
        Timber.e("onBillingSetupFinished: " + billingResult.responseCode)
    }

    override fun onBillingServiceDisconnected() {
        subject.onComplete()
        Timber.e("onBillingServiceDisconnected")
    }
}
