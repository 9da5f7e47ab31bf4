/*
 * Drives launcher startup. start records a launch mode from the intent action, lets a push in the
 * extras take over, and otherwise calls startLoading. startLoading checks connectivity and loads
 * remote config, and only then does loadData run an io-thread chain: session check, Crashlytics
 * setup, waiting for the subscription flow's result, sending the GA id and refreshing products.
 * After that, on the main thread, the next screen opens. Failures reach showError, which shows a
 * toast and the retry button. Every subscription is added to one CompositeDisposable, which
 * disposeSubscriptions clears.
 */
package net.obrarix.ui.launcher

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.widget.Toast
import app.auth2.BillingRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable
import net.obrarix.app.preferences.AppPreferences
import net.obrarix.app.preferences.AuthPreferences
import net.obrarix.app.preferences.UserPreferences
import net.obrarix.client.ClientException
import net.obrarix.client.ConnectionChecker
import net.obrarix.client.api.ApiClient
import net.obrarix.client.http.response.ApiStatusResponse
import net.obrarix.common.retrofit.exceptions.NoInternetException
import net.obrarix.firebase.RemoteConfigLoader
import net.obrarix.pro.R
import net.obrarix.push.gcm.PushNotificationRouter
import net.obrarix.reporting.EasyTracker
import net.obrarix.ui.MessageHelper
import net.obrarix.ui.main.MainActivity
import net.obrarix.ui.ringtone.RingtoneActivity
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity
import net.obrarix.utils.AnalyticsParams
import net.obrarix.utils.BundleMapUtils
import net.obrarix.utils.Disposables
import net.obrarix.utils.Logger
import net.obrarix.utils.Strings
import net.obrarix.utils.state.SessionState
import timber.log.Timber

class LauncherPresenter(
    private val view: LauncherView,
    private var mDimPrefs: UserPreferences,
    private var pickerInfo: SessionState,
    private var audikoApi: ApiClient,
    private var mAppPrefs: AppPreferences,
    private var mAuthPrefs: AuthPreferences,
    private var productRepository: BillingRepository,
    private var pickerSubject: PublishSubject<Uri>
) {
    private val disposables = CompositeDisposable()
    /**
     * Set by start for ACTION_SET_WALLPAPER and read by openNextScreen to choose the albums
     * screen.
     */
    private var wallpaperRequested = false

    /**
     * Runs on an io thread inside loadData. With anonymous auth it authorizes if needed and
     * returns true. If the user is logged out but both an old token and an old email are saved, it
     * returns true. If the user is logged out without them, it schedules the retry button and
     * returns false.
     */
    private fun hasValidSession(): Boolean {
        Logger.info("Loading Launcher", Thread.currentThread().name)
        val isLoggedIn = audikoApi.isLoggedIn();
        if (mAuthPrefs.isAnonymousAuth.get()) {
            if (!isLoggedIn) {
                audikoApi.authorizeAnonymously();
            }
            return true;
        } else if (!isLoggedIn &&
            (!mAuthPrefs.oldToken.get()
                .isNullOrEmpty() && !mAuthPrefs.oldEmail.get().isNullOrEmpty())
        ) {
            return true;
        } else if (!isLoggedIn) {
            // Posted to the main thread because this method runs on the io scheduler.
            AndroidSchedulers.mainThread().scheduleDirect { view.showRetry() }
        }
        return false
    }

    private fun trackAuthorization() {
        if (!audikoApi.isLoggedIn()) {
            EasyTracker.trackScreenView("Authorization")
        }
    }

    private fun handlePushIntent(): Boolean {
        val intent = view.launchIntent
        if (intent?.extras != null) {
            Logger.info("PushInfo", intent.extras.toString())
            val messageData = BundleMapUtils.bundleToMap(intent.extras)
            // Both keys must be present; otherwise the extras are ignored and normal loading
            // continues.
            val hasPush = messageData.containsKey("link") && messageData.containsKey("google.message_id")
            if (hasPush) {
                val pushHandler = PushNotificationRouter(view.appContext)
                pushHandler.handleData(messageData)
                trackPushEvents()
                // True only when the router took a non-default action, in which case start stops
                // without loading.
                return handleLegacyPush(pushHandler)
            }
        }
        return false
    }

    private fun markFirstLaunch() {
        val wasFirstLaunch = mAppPrefs.isFirstLaunch.get()
        // Only the first launch stores the install time; later launches leave it unchanged.
        if (wasFirstLaunch) {
            mAppPrefs.isFirstLaunch.set(false)
            mAppPrefs.installTime.set(System.currentTimeMillis())
        }
    }

    private fun getErrorMessage(e: Throwable): CharSequence {
        var errorMessage = Strings.lastSegment(e.message, ":")
        // A segment shorter than 7 characters, such as the 5-character "Error", is replaced by the
        // generic unexpected-error text.
        if (errorMessage.length < 7) {
            errorMessage = view.appContext.getString(R.string.errors_unexpected)
        }
        return errorMessage
    }

    private fun showError(e: Throwable) {
        e.printStackTrace()
        // Matches a ClientException either directly or as the direct cause. An "Invalid token"
        // message deletes the old token, so hasValidSession cannot reuse it on retry. Every branch
        // ends with the retry button shown.
        if (e is ClientException || e.cause is ClientException) {
            try {
                Timber.e(AuthError(e))
                val message = e.message
                if (message != null && message.contains("Invalid token")) {
                    mAuthPrefs.oldToken.delete();
                }
                Toast.makeText(view.appContext, getErrorMessage(e), Toast.LENGTH_SHORT).show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else if (e is NoInternetException) {
            // The message shown here is the one startLoading builds from
            // errors_network_unavailable.
            Toast.makeText(view.appContext, (e as Throwable?)!!.message, Toast.LENGTH_SHORT).show()
        } else {
            MessageHelper.showToast(view.appContext, R.string.errors_unexpected, null)
            Timber.e(AuthError(e), "")
        }
        view.showRetry()
    }

    private fun subscribePickerUri() {
        // Each URI pushed on pickerSubject finishes the launcher with that ringtone. An error ends
        // this subscription after ErrorLogger prints it.
        val disposable = pickerSubject.subscribe(
            Consumer<Uri> { result: Uri? -> view.finishWithRingtone(result) }, ErrorLogger()
        )
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private fun handleLegacyPush(pushHandler: PushNotificationRouter): Boolean {
        try {
            // A default action leaves the launcher running. Exceptions are logged and also return
            // false, so normal loading goes on.
            if (!pushHandler.isDefaultAction) {
                pushHandler.executeAction()
                mDimPrefs.appLaunchMode.set("push")
                view.finishWithCancel()
                return true
            }
        } catch (e: Exception) {
            Timber.e(e, "Handle legacy push exception")
        }
        return false
    }

    private fun openNextScreen() {
        Logger.info(LauncherPresenter::class.java.simpleName, "try to onCreate Main Activity")
        // Priority: picker mode with an offset opens RingtoneActivity, a wallpaper request opens
        // albums, and everything else opens MainActivity.
        if (pickerInfo.isEnabled && pickerInfo.hasOffset()) {
            RingtoneActivity.startClearTop(
                view.appContext,
                pickerInfo.getOffset(),
                pickerInfo.label
            );
        } else if (wallpaperRequested) {
            WppsAlbumsActivity.startInNewTask(view.appContext)
        } else {
            MainActivity.start(view.appContext)
        }
        // In picker mode the launcher stays open to wait for the picked URI; otherwise it finishes
        // at once.
        if (pickerInfo.isEnabled) {
            subscribePickerUri()
        } else {
            view.finishWithCancel()
        }
    }

    private fun loadData() {
        // TruthyFilter drops a false session result, so no later stage runs and neither callback
        // fires; in the logged-out case the retry button was already shown.
        val disposable = Observable.fromCallable<Boolean>(Callable<Boolean> { this.hasValidSession() })
            .filter(TruthyFilter())
            .doOnNext(Consumer<Boolean> {
                setupCrashlytics()
            })
            .concatMap(Function<Boolean, ObservableSource<out Pair<Boolean, String?>?>> {
                // Waits on the ReplaySubject until the subscription flow reports a result,
                // including one that was emitted earlier.
                view.onFinishSubject
            })
            .doOnNext(ResultLogger())
            .concatMap(Function<Pair<Boolean, String?>?, ObservableSource<out ApiStatusResponse?>> {
                productRepository.sendGAId().toObservable()
            })
            .concatMap(Function<ApiStatusResponse?, ObservableSource<out Boolean?>> {
                productRepository.refreshProductSingle().toObservable()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean?> {
                // Login is checked again on the main thread before navigating.
                if (audikoApi.isLoggedIn()) {
                    openNextScreen()
                }
            }, Consumer<Throwable> { e: Throwable ->
                showError(e)
            })
        disposables.add(disposable)
    }

    private fun trackPushEvents() {
        // Both events are logged together when a push opens the launcher.
        EasyTracker.logFirebaseEvent("push_received", AnalyticsParams.legacyParams(false, true))
        EasyTracker.logFirebaseEvent("push_opened", AnalyticsParams.legacyParams(false, true))
    }

    private fun setupCrashlytics() {
        try {
            Logger.info("Loading Launcher", Thread.currentThread().name)
            // Failures here are logged and swallowed, so the loading chain continues.
            FirebaseCrashlytics.getInstance().setUserId(mAuthPrefs.userId.get())
            FirebaseCrashlytics.getInstance().setCustomKey("email", mAuthPrefs.oldEmail.get())
        } catch (e: Exception) {
            Timber.e(e, "Crashlytics installation exception")
        }
    }

    fun disposeSubscriptions() {
        Disposables.disposeCompositeQuietly(disposables)
    }

    fun start() {
        val action = view.launchIntent?.action
        // Picker mode also sets pickerInfo.isEnabled, which openNextScreen checks afterwards.
        if (action == RingtoneManager.ACTION_RINGTONE_PICKER) {
            mDimPrefs.appLaunchMode.set("ringtone_picker")
            EasyTracker.trackAction("action_ringtone_picker")
            pickerInfo.isEnabled = true
        } else if (action == Intent.ACTION_SET_WALLPAPER) {
            wallpaperRequested = true
            mDimPrefs.appLaunchMode.set("set_wallpaper")
        } else {
            mDimPrefs.appLaunchMode.set("default")
        }

        if (handlePushIntent()) {
            return
        }
        trackAuthorization()
        startLoading()
    }

    fun startLoading() {
        // Shared by the first start and the retry button, so the button is hidden at the start of
        // each attempt.
        view.hideRetry()
        markFirstLaunch()
        // When offline, it shows the network error and the retry button without touching remote
        // config.
        if (!ConnectionChecker.isConnected(view.appContext)) {
            showError(NoInternetException(view.appContext.getString(R.string.errors_network_unavailable)))
            return
        }
        val remoteConfigLoader = RemoteConfigLoader(view.appContext)
        // loadData starts only after the remote config callback completes.
        remoteConfigLoader.load(object : RemoteConfigLoader.RemoteConfigCallback {
            override fun onComplete() {
                loadData()
            }
        })
    }

    /**
     * Lets only true values through.
     */
    internal class TruthyFilter : Predicate<Boolean> {
        @Throws(Exception::class)
        override fun test(data: Boolean): Boolean {
            return data
        }
    }

    internal class ErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Logs every flow result; a false first value also logs the second value as an error. A null
     * pair makes the !! throw, and the chain then passes that to showError.
     */
    internal class ResultLogger : Consumer<Pair<Boolean, String?>?> {
        @Throws(Exception::class)
        override fun accept(result: Pair<Boolean, String?>?) {
            Timber.i("GET RESULT $result")
            if (!result!!.first) {
                Timber.e(result.second)
            }
        }
    }
}
