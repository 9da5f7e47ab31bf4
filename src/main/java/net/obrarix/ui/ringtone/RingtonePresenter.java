/*
 * Drives the single-ringtone screen: start() builds the header pager, loads the ringtone and up to
 * six variants, and pushes them to the pager through a ReplaySubject, while a product-lock stream
 * decides whether the middle button leads to payment. Setting a sound runs onSetRingtoneAction,
 * then setRingtone (permission checks and download), then applySetRingtone and installRingtone,
 * which marks the ringtone owned, may prompt for a rating and broadcasts the change. While
 * extendedRingtone is null, play, share and set reload first. Rating answers lead to feedback
 * posting or the Play Store.
 */
package net.obrarix.ui.ringtone;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import app.ads.InterstitialAdManager;
import app.network.api.FeedbackApi;
import app.files.data.FilesRepository;
import app.ringtones.data.RingtonesRepository;
import app.purchase.PurchaseChecker;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.ringtone.RingtoneSetter;
import net.obrarix.client.ClientConfig;
import net.obrarix.client.ConnectionChecker;
import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.MessageHelper;
import net.obrarix.ui.dual_sim.DualSimHelper;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.list.LocalBroadcasts;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.DataSource2;
import net.obrarix.ui.permission.PermissionRequester;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.Logger;
import net.obrarix.utils.ShareHelper;
import net.obrarix.utils.state.SessionState;

import timber.log.Timber;

public class RingtonePresenter extends RingtonesListPresenter<RingtoneMini> {
    /**
     * Interstitial manager; only onDualSimCheck uses it, to show an ad.
     */
    InterstitialAdManager navigator;

    /**
     * Null until the first product-state value arrives and again after a failed load; true sends
     * middle-button clicks to the payment page instead of the set-ringtone dialog.
     */
    private Boolean productUnlocked = null;
    private RingtoneHeaderView pager;
    /**
     * Recreated by each start(); as a ReplaySubject it hands every pushed list to the pager even
     * if the pager subscribes after the push.
     */
    private ReplaySubject<List<RingtoneMini>> pagerSubject;
    private long ringtoneId;
    private FilesRepository ringtoneService;
    private ClientConfig errorMapper;
    private RingtoneAnalytics analytics;
    private FeedbackApi feedbackApi;
    private RingtoneSetter ringtoneOperations;
    /**
     * The current ringtone followed by at most six variants, as built by limitVariants.
     */
    private List<RingtoneMini> variants;
    /**
     * Downloaded media for ringtoneFileOwner; setRingtone writes both together before
     * applySetRingtone reads them.
     */
    private File ringtoneFile;
    // The ringtone whose media is in ringtoneFile.
    private RingtoneMini ringtoneFileOwner;
    private Toolbar toolbar;
    /**
     * Null until a dialog choice arrives; setRingtone does nothing while it is null.
     */
    private Contract.SetRingtoneDialogAction setAction;
    /**
     * Contact chosen for the CONTACT action; it is used once, then cleared, so the next contact
     * install asks again.
     */
    private Uri contactUri;
    private AuthPreferences userProvider;

    private RingtoneExtended extendedRingtone;

    private AudikoFilesManager filesManager;

    /**
     * When enabled, a successful install skips the warning message, and once the ringtone is
     * marked owned the flow is reset and the task is finished.
     */
    private SessionState unlockFlow;

    public RingtonePresenter(AppCompatActivity activity,
                             String source,
                             RingtonesRepository variants,
                             PurchaseChecker subProvider,
                             DataSource2<RingtoneMini> ringtoneSource,
                             FilesRepository productProvider,
                             ClientConfig clientProvider,
                             RingtoneAnalytics analyticsProvider,
                             FeedbackApi purchaseProvider,
                             RingtoneSetter appProvider,
                             AuthPreferences fileUtilsProvider,
                             AudikoFilesManager filesManagerProvider,
                             SessionState dualSimProvider,
                             InterstitialAdManager manager,
                             long ringtoneId) {
        super(activity, source, variants, subProvider, ringtoneSource);
        this.ringtoneService = productProvider;
        errorMapper = clientProvider;
        analytics = analyticsProvider;
        feedbackApi = purchaseProvider;
        ringtoneOperations = appProvider;
        userProvider = fileUtilsProvider;
        filesManager = filesManagerProvider;
        this.ringtoneId = ringtoneId;
        this.unlockFlow = dualSimProvider;
        this.navigator = manager;
    }

    @Override
    protected TwoLineListAdapter<RingtoneMini> createAdapter() {
        // The inherited title field is passed as the adapter's source string.
        return new RingtoneAdapter(activity, view.getRecyclerView(), title);
    }

    @Override
    public View getFooterView() {
        // Null before start() and after destroy().
        return pager;
    }

    @Override
    public long getCategoryId() {
        return ringtoneId;
    }

    @Override
    public void start() {
        Logger.info(RingtonePresenter.class.getSimpleName(), "loadFirstTime " + ringtoneId);
        // A fresh subject per start keeps the new pager from replaying lists pushed for an earlier
        // pager.
        pagerSubject = ReplaySubject.create();
        // On a restart the previous adapter is dropped and the empty state hidden before the
        // superclass start runs.
        if (adapter != null) {
            view.hideEmpty();
            adapter = null;
        }
        super.start();
        loadRingtone();
    }

    // Keeps at most six variants and puts the current ringtone in front of them.
    private List<RingtoneMini> limitVariants(List<RingtoneMini> variants) {
        Logger.info(RingtonePresenter.class.getSimpleName(), "getVariants " + variants.size());
        int N = 3 * 2;
        // Example: 10 variants keep the first 6, giving 7 entries; 4 variants give 5 entries; an
        // empty list gives just the current ringtone. extendedRingtone must already be loaded,
        // which loadRingtone ensures by storing it before fetching variants.
        int size = variants.size() <= N ? variants.size() : N;
        List<RingtoneMini> mini = new ArrayList<>(variants.subList(0, size));
        mini.add(0, RingtoneMini.from(extendedRingtone));
        return mini;
    }

    private RingtoneMini currentRingtone() {
        // Needs a pager, so it only works between start() and destroy().
        return pager.getCurrentRingtone();
    }

    public void onLeftButtonClick(boolean selected, RingtoneMini ringtone) {
        try {
            // Without loaded details the click restarts loading instead of playing.
            if (isRingtoneMissing()) {
                start();
                return;
            }
            // Any failure here, including a missing adapter or player, is logged and ignored.
            adapter.getPlayer().play(ringtone.getUrlPreview(), ringtone.getRingtoneId());
            adapter.resetPlaybackState();
            pager.setLeftButtonState(selected ? Contract.RingtoneActions.PAUSE_PLAYING : Contract.RingtoneActions.IDLE);
        } catch (Exception e) {
            Timber.e(e, "Left button click error");
        }
    }

    public void onMiddleButtonClick() {
        // Sign-in, when canPrompt says so, comes before any payment or download handling.
        if (connectivity.canPrompt()) {
            getRingtoneView().openAuth();
            return;
        }
        if (productUnlocked != null && productUnlocked) {
            getRingtoneView().openPayment();
        } else {
            RingtoneMini current = currentRingtone();
            if (current == null) {
                start();
                return;
            }
            File file = filesManager.createRingtoneFile(current.getTitle(), current.getRingtoneId());
            // Both branches show the set-ringtone dialog; only the button state differs:
            // DOWNLOADING when the media file is not on disk yet, IDLE when it is.
            if (file == null || !file.exists()) {
                setMiddleButtonState(Contract.MiddleButtonState.DOWNLOADING);
            } else {
                getRingtoneView().showSetRingtoneDialog();
                setMiddleButtonState(Contract.MiddleButtonState.IDLE);
                return;
            }
            getRingtoneView().showSetRingtoneDialog();
        }
    }

    private void loadRingtone() {
        createPager();
        // Fetches the ringtone and keeps it, fetches up to 6 variants for the same id and trims
        // them; productLockState then takes the first variants list and switches to the
        // product-state stream. Each product-state value reaches the subscriber below, so the
        // variants are pushed to the pager again on every change.
        Disposable disposable = productLockState(repository.getRingtone(ringtoneId)
                .doOnSuccess(result -> extendedRingtone = result)
                .flatMapObservable(ignore -> repository.getVariants(ringtoneId, 6, 0).toObservable())
                .doOnNext(variants -> this.variants = limitVariants(variants)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(__ -> {
                    // Offline or without details, a retry message is shown and productUnlocked
                    // goes back to null, so the next true value does not auto-open the payment
                    // page.
                    if (!ConnectionChecker.isConnected(activity) || extendedRingtone == null) {
                        MessageHelper.showRetry(activity, null, ringtoneId, false);
                        productUnlocked = null;
                    } else {
                        updateToolbar();
                        pagerSubject.onNext(variants);
                    }
                }, e -> {
                    Timber.d(e, "");
                    // An empty variants stream also ends here, because firstOrError turns it into
                    // an error.
                    MessageHelper.showRetry(activity, e.toString(), ringtoneId, false);
                });
        disposables.add(disposable);
    }

    private void createPager() {
        // Created before the load starts, so the pager is already subscribed to pagerSubject and
        // requesting ads while data is fetched.
        pager = new RingtoneHeaderView(activity);
        pager.setUpPager(pagerSubject);
        pager.requestAds();
    }

    private void installRingtone(Single<RingtoneSetter.RingtoneResult> operation, String success, String source) {
        Disposable disposable = operation
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (!unlockFlow.isEnabled()) {
                        MessageHelper.showWarning(activity, success, null);
                    }
                    // After success: mark owned, maybe prompt for a rating, broadcast the change
                    // for ringtoneFileOwner, track the source, then publish the installed file's
                    // URI.
                    markOwnedRingtone();
                    showRatingIfNeeded();
                    LocalBroadcasts.sendRingtoneChanged(activity, ringtoneFileOwner.getRingtoneId(), true);
                    analytics.trackInstall(source);
                    // Hands the URI of the installed file to the ringtone picker caller.
                    AppInitializer.get(activity).component().uriSubject().onNext(path.getUri());

                }, throwable -> {
                    Timber.d(throwable, "");
                    MessageHelper.showError(activity, R.string.error_unexpected, null);
                });
        disposables.add(disposable);
    }

    private void updateToolbar() {
        pager.updateTitles();
        // Casts activity to RingtoneActivity, so the presenter needs that activity. When it is not
        // started or has no short title, the full title and artist are shown; otherwise only the
        // short title is shown and the subtitle stays as it was. setToolbar must run before the
        // first load completes.
        if (!(((RingtoneActivity) activity).isStarted()) || TextUtils.isEmpty(extendedRingtone.shortTitle)) {
            toolbar.setTitle(extendedRingtone.title);
            toolbar.setSubtitle(extendedRingtone.artist);
        } else {
            toolbar.setTitle(extendedRingtone.shortTitle);
        }
    }

    private void showRatingIfNeeded() {
        // Every install counts as an attempt; the dialog appears only when isProductAllowed then
        // says so.
        connectivity.incrementAttempts();
        if (connectivity.isProductAllowed()) {
            analytics.trackRatingShown();
            getRingtoneView().showRateDialog();
        }
    }

    private void applySetRingtone() {
        EasyTracker.INSTANCE.trackScreenView("virtual_notificationType_selected");
        // Uses ringtoneFileOwner rather than the pager's current page, so the file and its
        // ringtone match even if the page changed during the download.
        RingtoneMini current = ringtoneFileOwner;
        Single<RingtoneSetter.RingtoneResult> operation;
        String toast;
        String source;
        switch (setAction) {
            case ALARM:
                analytics.trackAlarmSet();
                toast = activity.getString(R.string.alarm_updated);
                source = "installation_" + "alarm";
                operation = ringtoneOperations.setAsAlarm(current, ringtoneFile);
                break;
            case NOTIFICATION:
                analytics.trackNotificationSet();
                toast = activity.getString(R.string.notification_updated);
                source = "installation_" + "notification";
                operation = ringtoneOperations.setAsNotification(current, ringtoneFile);
                break;
            case CONTACT:
                // The first CONTACT pass only opens the contact picker; onContactPicked stores the
                // URI and calls back in here.
                if (contactUri == null) {
                    getRingtoneView().pickContact();
                    return;
                }
                analytics.trackContactSet();
                toast = activity.getString(R.string.ringtone_updated);
                source = "installation_" + "contact";
                operation = ringtoneOperations.setAsCustomRingtone(current, ringtoneFile, contactUri);
                contactUri = null;
                break;
            case DEFAULT:
            // Any action without its own case is set as the default ringtone.
            default:
                analytics.trackDefaultSet();
                operation = ringtoneOperations.setAsRingtone(current, ringtoneFile);
                toast = activity.getString(R.string.toast_ringtone_set);
                source = "installation_" + "default";
                break;
        }

        // The analytics source reads like "installation_alarm.<title>", which trackInstall splits
        // at the dot.
        installRingtone(operation, toast, source + "." + title);
    }


    @Override
    public void destroy() {
        super.destroy();
        // Stops the pager's ads and drops it, so later setMiddleButtonState calls do nothing.
        releasePager();
    }

    private void releasePager() {
        if (pager != null) {
            pager.unsubscribeAds();
            pager = null;
        }
    }

    private void markOwnedRingtone() {
        // Records the ringtone as the user's, then refreshes the product state; errors are only
        // logged.
        Disposable disposable = repository.putNewUserRingtone(ringtoneFileOwner.getRingtoneId(), title)
                .andThen(refreshProduct2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            Logger.info("Product", "is mine set");
                            if (unlockFlow.isEnabled()) {
                                unlockFlow.reset();
                                // finishAffinity closes this activity and those below it in the
                                // same task.
                                activity.finishAffinity();
                            }
                        }
                        , e -> Timber.d(e, "ringtone is mine error")
                );
        disposables.add(disposable);
    }

    private Observable<Contract.MiddleButtonState> productLockState(Observable<?> server) {
        // firstOrError waits only for the first server value; after that the stream follows
        // observeProductState for as long as it emits.
        return server.firstOrError().flatMapObservable(item -> connectivity.observeProductState())
                .map(aBoolean -> {
                    // Collections are never locked behind a purchase.
                    boolean isCollection = title.equalsIgnoreCase("collection");
                    Logger.info("ProductLock", String.valueOf(aBoolean) + " | " + isCollection + " first map");
                    return isCollection ? false : aBoolean;
                })
                .map(aBoolean -> {
                    if (aBoolean) {
                        // A true value auto-opens the payment page only when a product state was
                        // already known, so the first lock after loading does not jump straight to
                        // payment. Both branches report IDLE.
                        if (productUnlocked != null) {
                            getRingtoneView().openPaymentPage("purchase_auto");
                        }
                        productUnlocked = aBoolean;
                        return Contract.MiddleButtonState.IDLE;
                    } else {
                        productUnlocked = aBoolean;
                        return Contract.MiddleButtonState.IDLE;
                    }
                });
    }

    private Single<File> downloadFile(RingtoneMini ringtone) {
        return ringtoneService.getRingtoneMediaFile(ringtone.getTitle(), ringtone.getRingtoneId(), ringtone.getUrlMP3());
    }

    private Completable refreshProduct2() {
        return AppInitializer.get(activity).component().getRepository().refreshProduct();
    }

    public RingtoneExtended getExtendedRingtone() {
        return extendedRingtone;
    }

    public RingtoneView getRingtoneView() {
        return (RingtoneView) view;
    }

    public void setRingtone() {
        // The guards run in order and each stops the flow silently: no action chosen, no storage
        // permission, no contacts permission for CONTACT, or no write-settings permission.
        if (setAction == null) {
            return;
        }
        if (!PermissionRequester.checkStoragePermissions(activity)) {
            return;
        }
        if (setAction == Contract.SetRingtoneDialogAction.CONTACT && !PermissionRequester.checkContactsPermission(activity)) {
            return;
        }
        if (!PermissionRequester.canWriteSettings(activity)) {
            return;
        }

        Logger.info("File loading", "Start loading");
        setMiddleButtonState(Contract.MiddleButtonState.DOWNLOADING);
        // The ringtone is captured now, so a later page change does not alter what gets
        // downloaded.
        RingtoneMini ringtone = currentRingtone();

        // If details were never loaded, they are fetched first and the media is downloaded
        // afterwards.
        Single<File> operation = isRingtoneMissing() ?
                repository.getRingtone(ringtoneId)
                        .doOnSuccess(result -> extendedRingtone = result)
                        .flatMap(__ -> downloadFile(ringtone)) :
                downloadFile(ringtone);

        Disposable disposable = operation
                .doOnSuccess(file -> {
                    ringtoneFile = file;
                    ringtoneFileOwner = ringtone;
                    Logger.info("FILES", "onSuccess loading " + ringtoneFile.getPath());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    Logger.info("Files loading", "onSubscribe " + file.getPath());
                    setMiddleButtonState(Contract.MiddleButtonState.IDLE);
                    applySetRingtone();
                }, e -> {
                    Timber.d(e, "");
                    Logger.info("Files loading", "onError " + e.getMessage());
                    setMiddleButtonState(Contract.MiddleButtonState.IDLE);
                    // A missing file is reported as unavailable external storage; other errors are
                    // turned into text by errorMapper.
                    if (e instanceof FileNotFoundException) {
                        showToast(activity.getString(R.string.error_external_storage_unavailable));
                    } else {
                        showToast(errorMapper.map(e));
                    }
                });
        disposables.add(disposable);
    }

    public boolean isRingtoneMissing() {
        return extendedRingtone == null;
    }

    public void hideProgress() {
        setMiddleButtonState(Contract.MiddleButtonState.IDLE);
    }

    public void setMiddleButtonState(Contract.MiddleButtonState state) {
        try {
            // Null-safe and swallows exceptions, so dialogs may still call it after destroy().
            if (pager != null) {
                pager.setMiddleButtonState(state);
            }
        }catch (Exception e){
            Timber.d(e, " setMiddleButtonState exception");
        }
    }

    public void onSetRingtoneAction(Contract.SetRingtoneDialogAction action) {
        this.setAction = action;

        // action must be non-null. DUAL_SIM downloads nothing: it opens the system sound settings
        // and records ringtoneId and title in unlockFlow.
        if (action.equals(Contract.SetRingtoneDialogAction.DUAL_SIM)) {
            setMiddleButtonState(Contract.MiddleButtonState.IDLE);
            Toast.makeText(activity, R.string.dual_sim_toast, Toast.LENGTH_SHORT).show();
            analytics.trackDualSimSet();
            DualSimHelper.openSoundSettings(AppInitializer.get(activity));
            unlockFlow.setOffset(ringtoneId);
            unlockFlow.setLabel(title);
        } else {
            try {
                setRingtone();
            } catch (Exception e) {
                Timber.d(e, "setRingtoneClick error");
            }
        }
    }


    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void shareRingtone(RingtoneMini current) {
        if (isRingtoneMissing()) {
            start();
            return;
        }
        // MessageFormat treats a single quote as a quoting character, so each one is doubled to
        // stay literal: "It's {0}" becomes "It''s {0}" and formats as "It's Artist - Title".
        String body = activity.getString(R.string.share_body).replaceAll("'", "''");
        String message = MessageFormat.format(body, current.getArtist() + " - " + current.getTitle(), current.getUrlShort());
        ShareHelper.share(activity, message);
    }

    public void onDualSimCheck() {
        if (connectivity.isEligibleNow()) {
            navigator.showAd();
        }
    }

    public void showToast(String s) {
        Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
    }

    public void onContactPicked(Uri data) {
        contactUri = data;
        // data must be non-null; the stored setAction then continues with this contact.
        Logger.info("Contacts", data.toString());
        applySetRingtone();
    }

    public void onRatingNever() {
        connectivity.markPrompted();
        analytics.trackRatingRateNow();
        getRingtoneView().openPlayStore();
    }

    public void onRatingSkipped() {
        analytics.trackRatingSkipped();
    }

    public void onRatingSelected(int rate) {
        connectivity.markPrompted();
        analytics.trackRatingSelected(rate);
        // Ratings up to 3 open the feedback dialog with that rating, and higher ones open the Play
        // Store: 3 gives feedback, 4 the store.
        if (rate <= 3) {
            getRingtoneView().showFeedbackDialog(rate);
        } else {
            getRingtoneView().openPlayStore();
        }
    }

    public Contract.RingtoneActions getRingtoneActions(long ringtoneId) {
        // PAUSE_PLAYING only when the adapter's player is playing this id and is not paused; a
        // missing adapter or player, another id or a paused player gives IDLE.
        return adapter != null && adapter.getPlayer() != null && adapter.getPlayer().isPlayingId(ringtoneId) ?
                adapter.getPlayer().isPaused() ? Contract.RingtoneActions.IDLE : Contract.RingtoneActions.PAUSE_PLAYING
                : Contract.RingtoneActions.IDLE;
    }

    public void sendFeedback(String value, int rating) {
        JsonObject body = new JsonObject();
        body.addProperty("rating", rating);
        body.addProperty("app_version", "2.28.40");
        body.addProperty("language", Locale.getDefault().getDisplayLanguage());
        body.addProperty("device_id", (String) userProvider.getAnonymousId().get());

        String feedback = value;
        // On failure the view offers a retry that calls this method again with the same text and
        // rating.
        Disposable disposable = feedbackApi.postFeedback(body, feedback)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        server -> getRingtoneView().showFeedbackThanks(),
                        throwable -> getRingtoneView().showRetrySnackbar(errorMapper.map(throwable), feedback, rating)
                );
        disposables.add(disposable);
    }
}
