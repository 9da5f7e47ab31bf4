/*
 * Runs the launcher splash screen. It shows a fullscreen logo animation, then waits for the base
 * activity's componentIsReady signal before it injects the presenter and subscription flow through
 * a Dagger component and starts both. The presenter then drives loading and calls back through the
 * LauncherView members to toggle the retry button, read the launch intent and finish-subject, and
 * close the screen. Closing either returns a picked ringtone URI with RESULT_OK or ends with
 * RESULT_FIRST_USER. onDestroy releases the presenter, the readiness subscription and the flow.
 */
package net.obrarix.ui.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.ui.databinding.BaseSplashBinding
import app.di2.AppComponent2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.ReplaySubject
import javax.inject.Inject
import net.obrarix.base.mvp.BaseActivity
import net.obrarix.in_app_products.utils.SubscriptionStatusFlow
import net.obrarix.pro.R
import net.obrarix.utils.Logger

class LauncherActivity : BaseActivity(), androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, LauncherView {
    @Inject
    lateinit var presenter: LauncherPresenter

    @Inject
    lateinit var subscriptionStatusFlow: SubscriptionStatusFlow
    private lateinit var binding: BaseSplashBinding
    private var disposable: Disposable? = null

    /**
     * Left empty because injection waits for componentIsReady and is then done in injectComponent.
     */
    override fun buildComponent(appComponent: AppComponent2, injector: Bundle?) {}

    override fun hideRetry() {
        setRetryVisibility(View.GONE)
    }

    override fun showRetry() {
        setRetryVisibility(View.VISIBLE)
    }

    /**
     * Delegates to the flow's ReplaySubject, so the presenter still receives results that the flow
     * emitted before the presenter subscribed.
     */
    override val onFinishSubject: ReplaySubject<Pair<Boolean, String?>?>
        get() = subscriptionStatusFlow.onFinishSubject

    override val appContext: Application
        get() = application

    override fun finishWithRingtone(result: Uri?) {
        // TextUtils.isEmpty treats null as empty, so a null URI, or one without a host, just
        // finishes without setting any result.
        if (TextUtils.isEmpty(result?.host)) {
            finish()
            return
        }
        Logger.info(LauncherActivity::class.java.simpleName, "Handle Uri $result")
        val intent = Intent()
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, result)
        setResult(Activity.RESULT_OK, intent)
        Toast.makeText(this@LauncherActivity, R.string.sound_successfuly_changed, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun finishWithCancel() {
        // Uses RESULT_FIRST_USER rather than RESULT_OK, so a caller can tell this exit apart from
        // a picked ringtone.
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    override val launchIntent: Intent?
        get() = getIntent()

    private fun setupRetryButton() {
        binding.retryButton.setOnClickListener { _: View? ->
            animateLogo(true)
            presenter.startLoading()
        }
    }

    private fun injectComponent(appComponent: AppComponent2) {
        // Passes this activity as the view for LauncherModule. This must run before
        // startPresenter, because presenter and subscriptionStatusFlow are lateinit and unset
        // until inject.
        val component = DaggerLauncherComponent.builder()
            .launcherModule(LauncherModule(this))
            .appComponent2(appComponent)
            .build()
        component.inject(this)
    }

    override fun getScreenName(): String? {
        return null
    }

    private fun setupBinding() {
        // The flag is set before setContentView inflates the layout.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = DataBindingUtil.setContentView(this, R.layout.activity_launcher)
    }

    private fun animateLogo(logo: Boolean) {
        // Resetting both alphas to 0 makes every call replay the fade. The logo ends at 1 or 0.3
        // after 500 ms, while the text fades in over the second 250 ms.
        binding.logoMainView.setAlpha(0f)
        binding.logoTextView.setAlpha(0f)
        binding.logoMainView.animate().alpha(if (logo) 1f else 0.3f).setDuration(500).start()
        binding.logoTextView.animate().alpha(1f).setDuration(250).setStartDelay(250).start()
    }

    private fun startPresenter() {
        presenter.start()
        subscriptionStatusFlow.initFlow()
    }

    private fun setRetryVisibility(visible: Int) {
        // Skips view changes once finishing, for example when a late error arrives after
        // finishWithCancel.
        if (isFinishing) {
            return
        }
        if (binding.retryButton.visibility != visible) {
            binding.retryButton.visibility = visible
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        setupRetryButton()
        hideRetry()
        // The subscription is kept so that onDestroy can stop it if the activity dies before the
        // component is ready.
        disposable = componentIsReady.subscribe(Consumer<Boolean> {
            injectComponent(appComponent)
            startPresenter()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter and the flow may not be injected yet if the activity is destroyed before
        // the component was ready.
        if (this::presenter.isInitialized) {
            presenter.disposeSubscriptions()
        }
        if (disposable != null) {
            disposable?.dispose()
        }
        if (this::subscriptionStatusFlow.isInitialized) {
            subscriptionStatusFlow.dispose()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consume the menu key
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of launchIntent see the newest one.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Replays the logo animation each time the activity becomes visible again.
        animateLogo(true)
    }
}
