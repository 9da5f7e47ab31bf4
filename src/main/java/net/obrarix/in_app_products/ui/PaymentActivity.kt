/*
 * Runs the subscription payment screen, which acts as a thin view over PaymentViewModel. Dagger
 * injection in buildComponent supplies the view model factory. onCreate inflates the layout, sets
 * the background and title, and forwards button clicks to the view model's billing flow. It then
 * observes the view model's streams for content or progress switching, the price, toasts,
 * redirection to login, the success dialog and billing launches. Only after all of that is wired
 * does it call viewModel.start().
 */
package net.obrarix.in_app_products.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.databinding.BasePaymentBinding
import app.di2.AppComponent2
import app.payment.di.PaymentComponentImpl as DaggerPaymentComponent
import app.payment.di.PaymentModule
import javax.inject.Inject
import net.obrarix.base.mvp.BaseActivity
import net.obrarix.firebase.SplitTestManager
import net.obrarix.pro.R
import net.obrarix.reporting.EasyTracker
import net.obrarix.ui.registration.AuthActivity
import net.obrarix.utils.KeyboardUtils
import net.obrarix.utils.SplashDrawableFactory
import net.obrarix.utils.runOnMain
import net.obrarix.utils.toggleVisibility

class PaymentActivity : BaseActivity() {

    private lateinit var binding: BasePaymentBinding

    /**
     * Lazy, so the provider runs only after injection has set factory; touching viewModel earlier
     * throws UninitializedPropertyAccessException.
     */
    private val viewModel: PaymentViewModel by lazy { ViewModelProvider(this, factory).get(PaymentViewModel::class.java) }

    @Inject
    lateinit var factory: PaymentViewModelFactory

    @Inject
    lateinit var splitManager: SplitTestManager

    private var splitDesign: Boolean = false
    private var toast: Toast? = null

    /**
     * Last state applied by switchContent. Because it starts true, an initial true emission
     * changes nothing on screen.
     */
    private var lastContentSwitch = true


    override fun buildComponent(appComponent: AppComponent2, savedInstance: Bundle?) {
        val component = DaggerPaymentComponent.builder()
            .paymentModule(PaymentModule(this))
            .appComponent(appComponent)
            .build()
        component.inject(this)
    }

    override fun getScreenName(): String? {
        return null
    }

    private fun initViews() {
        dimStatusBar(R.color.black, false)
        // Must run before anything else reads binding, since it is lateinit.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment)
        binding.paymentButton.setOnClickListener { viewModel.startBillingFlow(false) }
        binding.btNoThanks.setOnClickListener { onBackPressed() }
        if (splitDesign) {
            findViewById<View>(R.id.payment_button_in_app)!!.setOnClickListener { viewModel.startBillingFlow(true) }
        }
    }

    private fun setLayoutBackground() {
        if (splitDesign) {
            return
        }
        // Reached only when splitDesign is false.
        val drawable: Drawable = SplashDrawableFactory.createSplashDrawable(this)
        KeyboardUtils.setBackground(binding.rootLayout, drawable)
    }

    private fun setTitleText() {
        val configStorage = appComponent.purchaseChecker()
        if (configStorage.hasProduct()) {
            binding.upperTitle.text = getString(R.string.pp_upper_title_subscription_locked)
        } else {
            binding.upperTitle.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
        setLayoutBackground()
        setTitleText()

        // Source extra set by launchPaymentPage; it is null if the activity was started without
        // it.
        viewModel.setTrackerSource(intent.getStringExtra(SOURCE))
        viewModel.switchContentMediatorData.observe(this, Observer {
            switchContent(it)
        })
        viewModel.setPriceData.observe(this, Observer {
            // The price text is concatenated directly with the per-month string, with no separator
            // added here.
            binding.tvPriceSub.text = it + getString(R.string.per_month)
        })
        viewModel.showToastMessageMediatorData.observe(this, Observer {
            // The value may be a raw String or a string resource id; any other type produces a
            // toast with empty text.
            var message = ""

            if (it is String) {
                message = it
            } else if (it is Int) {
                message = getString(it)
            }

            // Cancelling the previous toast keeps only the newest one visible instead of queueing
            // them.
            toast?.cancel()
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
            toast?.show()
        })
        viewModel.goToAuthActivityData.observe(this, Observer {
            goToAuthActivity(it)
        })
        viewModel.showSubscriptionSuccessDialogData.observe(this, Observer {
            showSubscriptionSuccessDialog(it)
        })
        viewModel.startBillingFlowData.observe(this, Observer {
            // The emitted object performs the billing start and receives this activity as its
            // argument.
            it.call(this)
        })

        viewModel.start()
    }

    private fun goToAuthActivity(source: String) {
        runOnMain {
            AuthActivity.startAuth(
                this, source,
                "Please login to keep your subscription",
                900
            )
            // Finishing after the login screen starts removes the payment screen, so going back
            // from login does not return here.
            finish()
        }
    }

    private fun showSubscriptionSuccessDialog(onFinishAction: PaymentAction) {
        val fm = supportFragmentManager
        val tag = "dialog_subscriptions_success"
        SubscriptionCongratsDialog.showSubscriptionDialogProgress(fm, tag, onFinishAction)
    }

    // Toggles between the payment content and the progress indicator
    private fun switchContent(switch: Boolean) {
        // toggleVisibility flips rather than sets, so without this guard a repeated value would
        // invert all three views into the wrong state.
        if (lastContentSwitch == switch) {
            return
        }
        lastContentSwitch = switch
        binding.clPaymentContent.toggleVisibility()
        binding.btNoThanks.toggleVisibility()
        binding.progressBar.toggleVisibility()
    }

    companion object {
        const val SOURCE = "source"
        const val SOURCE_PAYMENT_RENEWAL = "payment_renewal"

        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun launchPaymentPage(context: Context, source: String) {
            val starter = Intent(context, PaymentActivity::class.java)
            starter.putExtra(SOURCE, source)
            if (source == SOURCE_PAYMENT_RENEWAL) {
                // NEW_TASK is required when the context is not an activity; only the renewal
                // source adds it and logs the event.
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                EasyTracker.logEvent("OpenPaymentRenewalPush")
            }
            context.startActivity(starter)
        }
    }
}
