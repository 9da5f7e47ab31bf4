/*
 * Shows a payment screen, forwards purchase taps to PaymentPresenter and lets the presenter drive
 * what is shown. Callers start it through launch with a source extra. onCreate builds the views,
 * applies insets, sets the upper title, reports the source to PaymentTracker and then starts the
 * presenter. The presenter updates the screen through setContentVisible and setPrice. All of these
 * touch lateinit views that exist only after initViews.
 */
package net.obrarix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import javax.inject.Inject
import net.obrarix.base.mvp.BaseActivity
import net.obrarix.data.config.ConfigStorage
import net.obrarix.di.AppComponent
import net.obrarix.firebase.FirebaseLogger
import net.obrarix.pro.R
import net.obrarix.reporting.EasyTracker
import net.obrarix.ui.screen.state.UiStateHolder
import net.obrarix.utils.InsetsHelper
import net.obrarix.utils.InsetsProvider

class PaymentActivity: BaseActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context, source: String) {
            val intent: Intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("source", source)
            // A renewal launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
            // context is not an Activity. It also logs its own event before starting.
            if (source == "payment_renewal") {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                EasyTracker.logEvent("OpenPaymentRenewalPush")
            }
            context.startActivity(intent)
        }
    }

    /**
     * Picks the split layout with an extra in-app button and skips insets. It must be set before
     * initViews runs.
     */
    private var useOldLayout: Boolean = false

    @Inject
    lateinit var presenter: PaymentPresenter

    @Inject
    lateinit var firebaseLogger: FirebaseLogger

    @Inject
    lateinit var tracker: PaymentTracker

    private lateinit var progressBar: ProgressBar

    private lateinit var contentMain: View

    private lateinit var btnNoThanks: Button

    private lateinit var tvPrice: TextView

    private fun applyInsets() {
        if (useOldLayout) {
            return
        }
        val content: ViewGroup = findViewById(android.R.id.content)
        InsetsHelper.apply(content, InsetsProvider.get(this))
    }

    private fun initViews() {
        setStatusBarColor(R.color.black, false)
        // Every id looked up below must exist in both layouts. payment_button_in_app is looked up
        // only for the old one.
        setContentView(if (useOldLayout) R.layout.activity_payment_old_split else R.layout.activity_payment)
        progressBar = findViewById(R.id.progressBar)
        contentMain = findViewById(R.id.clPaymentContent)
        btnNoThanks = findViewById(R.id.btNoThanks)
        tvPrice = findViewById(R.id.tvPriceSub)
        // false asks the presenter for the main purchase and true for the in-app one.
        findViewById<View>(R.id.payment_button).setOnClickListener { notifyPresenter(false) }
        btnNoThanks.setOnClickListener { onBackPressed() }
        if (useOldLayout) {
            findViewById<View>(R.id.payment_button_in_app).setOnClickListener { notifyPresenter(true) }
        }
    }

    private fun setupUpperTitle() {
        val configStorage: ConfigStorage = appComponent.configStorage()
        val upperTitle: TextView = findViewById(R.id.upper_title)
        // When the subscription is not locked, GONE removes the title so it also takes no space.
        if (configStorage.isSubscriptionLocked()) {
            upperTitle.setText(R.string.pp_upper_title_subscription_locked)
        } else {
            upperTitle.visibility = View.GONE
        }
    }

    private fun notifyPresenter(isInApp: Boolean) {
        presenter.purchase(isInApp)
    }

    private fun trackSource() {
        // This is null when the activity was started without launch.
        val source: String? = intent.getStringExtra("source")
        tracker.openedFrom(source)
    }

    /**
     * Views are set up before presenter.start, so the presenter can call setContentVisible or
     * setPrice without hitting uninitialised views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        applyInsets()
        setupUpperTitle()
        trackSource()
        presenter.start()
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.destroy()
        super.onDestroy()
    }

    fun isRenewalSource(): Boolean {
        // Reads the source stored by the tracker rather than the intent extra.
        return tracker.launchSource() == "payment_renewal"
    }

    override fun injectComponent(appComponent: AppComponent, savedInstanceState: Bundle?) {
        // PaymentModule receives this activity, which lets the built component wire the presenter
        // to it.
        val builder: DaggerPaymentComponent.Builder = DaggerPaymentComponent.builder()
        builder.paymentModule(PaymentModule(this))
        builder.appComponent(appComponent)
        val component: PaymentComponent = builder.build()
        component.inject(this)
    }

    // Shows the content and hides the progress bar, or the other way round.
    fun setContentVisible(visible: Boolean) {
        // INVISIBLE keeps the hidden views' layout space, so the screen does not shift when
        // loading ends.
        contentMain.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        btnNoThanks.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        progressBar.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    fun setPrice(price: String) {
        tvPrice.text = price
    }

    override fun getScreenState(): UiStateHolder<*>? {
        return null
    }

    override fun getScreenTitle(): String? {
        return null
    }
}
