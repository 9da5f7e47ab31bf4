/*
 * Drives what a launch screen does when the app opens. It reads the launch intent to record a
 * launch source and to set ringtone picker or wallpaper mode, and it lets a tapped push
 * notification close the screen early. Otherwise it shows progress and, once FirebaseLoader calls
 * back, runs a reactive chain that checks or creates a session, syncs and loads data, then opens
 * the ringtone, wallpaper album or main screen. Failures go to handleError, which reports them,
 * may drop a rejected access token and tells the view the launch failed. start() begins the
 * sequence, and dispose() releases the subscriptions it collects.
 */
package net.obrarix.ui.launcher;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.j;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import net.obrarix.app.prefs.AppPrefs;
import net.obrarix.app.prefs.FirstLaunchPrefs;
import net.obrarix.app.prefs.LaunchPrefs;
import net.obrarix.app.prefs.UserPrefs;
import net.obrarix.client.ClientException;
import net.obrarix.client.session.SessionManager;
import net.obrarix.data.sync.DataSynchronizer;
import net.obrarix.firebase.FirebaseLoader;
import net.obrarix.pro.R;
import net.obrarix.push.gcm.PushMessage;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.ErrorNotifier;
import net.obrarix.ui.main.MainActivity;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import net.obrarix.utils.BundleUtils;
import net.obrarix.utils.DebugLog;
import net.obrarix.utils.PushAnalytics;
import net.obrarix.utils.RxUtils;
import net.obrarix.utils.TextUtil;
import net.obrarix.utils.picker.RingtonePickerState;

public class LauncherPresenter {

    /**
     * Holds the launch-flow subscription and, in ringtone picker mode, the URI subscription, so
     * that dispose() can release both.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    UserPrefs tokenStore;
    FirstLaunchPrefs firstLaunchSetting;
    SessionManager session;
    /**
     * Set only by resolveIntentAction for the set-wallpaper action. openMainScreen then opens the
     * wallpaper albums unless a ringtone picker selection takes priority.
     */
    private boolean wallpaperRequested;
    DataSynchronizer dataSource;
    AppPrefs prefs;
    LaunchPrefs launchSourceSetting;
    RingtonePickerState ringtoneParams;
    private LauncherView view;
    /**
     * Source of URIs that the view opens while it stays open in ringtone picker mode.
     */
    PublishSubject<Uri> uriSubject;

    public LauncherPresenter(LauncherView view, LaunchPrefs launchSourceSetting, RingtonePickerState ringtoneParams,
                      SessionManager session, AppPrefs prefs, UserPrefs tokenStore,
                      FirstLaunchPrefs firstLaunchSetting, DataSynchronizer dataSource,
                      PublishSubject<Uri> uriSubject) {
        this.view = view;
        this.launchSourceSetting = launchSourceSetting;
        this.ringtoneParams = ringtoneParams;
        this.session = session;
        this.prefs = prefs;
        this.tokenStore = tokenStore;
        this.firstLaunchSetting = firstLaunchSetting;
        this.dataSource = dataSource;
        this.uriSubject = uriSubject;
    }

    /**
     * Acts only on a notification that is not yet handled: it marks the notification handled,
     * overwrites the launch source with "push" and closes the view. Returning true stops
     * resolveIntentAction. A thrown exception is reported and yields false, so the normal launch
     * continues.
     */
    private boolean handleLegacyPush(final PushMessage notification) {
        try {
            if (!notification.isHandled()) {
                notification.handle();
                launchSourceSetting.launchSource().set("push");
                view.close();
                return true;
            }
        } catch (Exception e) {
            h.a.a_2.a(e, "Handle legacy push exception");
        }
        return false;
    }

    private CharSequence buildErrorMessage(Throwable e) {
        // Shows the user only the part of the message after the colon. If that part has fewer than
        // 7 characters, for example 3, the generic unexpected-error string is shown instead.
        String message = TextUtil.substringAfter(e.getMessage(), ":");
        if (message.length() < 7) {
            return view.getApplication().getString(R.string.errors_unexpected);
        }
        return message;
    }

    /**
     * Logs the received and the opened event together for the same notification, with identical
     * parameter flags.
     */
    private void trackPush(PushMessage notification) {
        PushAnalytics.log("push_received", PushAnalytics.params(notification, false, true));
        PushAnalytics.log("push_opened", PushAnalytics.params(notification, false, true));
    }

    /**
     * Client errors, either direct or as the cause, get a toast with the server's text. Any other
     * error gets the generic error notice. Both paths report an AuthError, and both end in
     * onLaunchFailed.
     */
    private void handleError(Throwable e) {
        e.printStackTrace();
        if (e instanceof ClientException || e.getCause() instanceof ClientException) {
            try {
                h.a.a_2.a(new AuthError(e));
                // The server rejected the stored access token, so it is removed. checkSession will
                // then not treat the stored credentials as usable on the next launch.
                if (e.getMessage() != null && e.getMessage().contains("Invalid token")) {
                    tokenStore.accessToken().delete();
                }
                Toast.makeText(view.getApplication(), buildErrorMessage(e), Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                // A failure while reporting or toasting is only printed, so onLaunchFailed below
                // is still reached.
                exception.printStackTrace();
            }
        } else {
            ErrorNotifier.show(view.getApplication(), R.string.errors_unexpected, null);
            h.a.a_2.a(new AuthError(e), "");
        }
        view.onLaunchFailed();
    }

    // Returns true when the launch data has to be loaded before the next screen opens
    private boolean checkSession() throws ClientException {
        DebugLog.d("Loading Launcher", Thread.currentThread().getName());
        SessionManager session = this.session;
        // On first launch a missing session is created and loading always follows. Later launches
        // without a session load only if both the access token and the secret are non-empty. If
        // either is empty, the launch fails. With an existing session on a later launch, this
        // returns false without failing.
        if (firstLaunchSetting.firstLaunch().get()) {
            if (!session.hasSession()) session.createSession();
            return true;
        } else if (!session.hasSession() &&
                (!TextUtils.isEmpty(tokenStore.accessToken().get()) && !TextUtils.isEmpty(tokenStore.secret().get()))) {
            return true;
        }
        if (!session.hasSession()) {
            view.onLaunchFailed();
        }
        return false;
    }


    /**
     * Records the authorization screen only when no session exists at launch time.
     */
    private void trackAuthorization() {
        if (!session.hasSession()) {
            EasyTracker.trackScreen("Authorization");
        }
    }

    private boolean handlePushIntent() {
        Intent intent = view.getLaunchIntent();
        if (intent.getExtras() != null) {
            DebugLog.d("PushInfo", intent.getExtras().toString());
            Map<String, String> dataMap = BundleUtils.toMap(intent.getExtras());
            // Both keys must be present. A push without "link" or "google.message_id" falls
            // through to the normal launch.
            if (dataMap.containsKey("link") && dataMap.containsKey("google.message_id")) {
                PushMessage notification = new PushMessage(view.getApplication());
                notification.setData(dataMap);
                trackPush(notification);

                return handleLegacyPush(notification);
            }
        }
        return false;
    }

    private void updateFirstLaunch() {
        // Runs once: the first run clears the flag and stamps the current time, and later runs
        // leave both values unchanged.
        if (prefs.firstRun().get()) {
            prefs.firstRun().set(false);
            prefs.firstRunTime().set(System.currentTimeMillis());
        }
    }

    private void subscribeUriOpening() {
        // Each URI published while in picker mode is passed to the view. Errors are only printed.
        disposables.c(uriSubject.subscribe(value -> {
            view.openUri(value);
        }, Throwable::printStackTrace));
    }

    private void openMainScreen() {
        DebugLog.d(LauncherPresenter.class.getSimpleName(), "try to oncreate Main Activity");
        // Checked in priority order: a picker selection opens the ringtone screen, then a
        // wallpaper request, otherwise the main screen.
        if (ringtoneParams.isPickerMode() && ringtoneParams.hasSelection()) {
            RingtoneActivity.startForPicker(view.getApplication(), ringtoneParams.selectedId(), ringtoneParams.selectedTitle());
        } else if (wallpaperRequested) {
            WppsAlbumsActivity.start(view.getApplication());
        } else {
            MainActivity.start(view.getApplication());
        }
        // Picker mode keeps the view open, even without a selection, so it can open URIs. Every
        // other mode closes it.
        if (ringtoneParams.isPickerMode()) {
            subscribeUriOpening();
        } else {
            view.close();
        }
    }

    private void startLaunchFlow() {
        final SessionManager session = this.session;
        // The chain is given checkSession, initCrashlytics, an identity lambda on its result,
        // syncData and dataSource.loadContent in that order. Its completion handler opens the next
        // screen only when a session exists, and its error handler is handleError.
        Disposable updatesDisposable = j.c(this::checkSession)
                .a(ignore -> initCrashlytics())
                .a(result -> result)
                .a(allowed -> syncData())
                .b(allowed -> dataSource.loadContent())
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread()).a(
                        () -> {
                            if (session.hasSession()) openMainScreen();
                        },
                        this::handleError
                );
        disposables.c(updatesDisposable);
    }

    private void syncData() {
        dataSource.sync();
    }

    /**
     * Reads the stored credentials inside a try, so a failing preference read is reported rather
     * than breaking the launch chain.
     */
    private void initCrashlytics() {
        try {
            DebugLog.d("Loading Launcher", Thread.currentThread().getName());
            String token = tokenStore.token().get();
            String accountId = tokenStore.accountId().get();
            String secret = tokenStore.secret().get();
        } catch (Exception e) {
            h.a.a_2.a(e, "Crashlytics installation exception");
        }
    }

    private void resolveIntentAction() {
        String action = view.getLaunchIntent().getAction();
        // A null action takes the "default" branch.
        if (action != null && action.equals(RingtoneManager.ACTION_RINGTONE_PICKER)) {
            launchSourceSetting.launchSource().set("ringtone_picker");
            EasyTracker.trackEvent("action_ringtone_picker");
            ringtoneParams.setPickerMode(true);
        } else if (action != null && action.equals(Intent.ACTION_SET_WALLPAPER)) {
            wallpaperRequested = true;
            launchSourceSetting.launchSource().set("set_wallpaper");
        } else {
            launchSourceSetting.launchSource().set("default");
        }
        // A push that was handled has already closed the view, so authorization tracking and
        // loading are skipped.
        if (handlePushIntent()) {
            return;
        }
        trackAuthorization();

        proceed();
    }

    /**
     * Releases every subscription collected in disposables through RxUtils.dispose.
     */
    public void dispose() {
        RxUtils.dispose(disposables);
    }

    /**
     * Entry point: the intent action is resolved first, because it sets the mode flags that
     * openMainScreen reads later.
     */
    void start() {
        resolveIntentAction();
    }

    void proceed() {
        view.showProgress();
        updateFirstLaunch();
        // The launch flow starts only from FirebaseLoader's callback, after progress is shown and
        // the first-run time is recorded.
        new FirebaseLoader(view.getApplication()).load(this::startLaunchFlow);
    }

    /**
     * Wraps any launch error under the fixed message "Error on auth screen", keeping the original
     * as its cause for reporting.
     */
    private static class AuthError extends Exception {
        private AuthError(Throwable e) {
            super("Error on auth screen", e);
        }
    }

}
