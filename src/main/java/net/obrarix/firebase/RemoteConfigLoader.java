/*
 * Loads Firebase Remote Config and then either opens the stub screen or reports completion to a
 * caller. The constructor injects splitManager, clears the cache unless the context is an
 * AudikoEditActivity, and starts PushTokenService. load stores the callback, runs
 * setupRemoteConfig inside a Completable and then fetchConfig. Once the fetch finishes, whether or
 * not it succeeded, checkStub picks the stub or the callback, and the values go to
 * NewVersionDialogHelper, AdLoader and SplitTestManager. loadAndShow marks the load as coming from
 * launch, and loadWithFallback also sets a second callback that runs when the stub opens.
 */
package net.obrarix.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.obrarix.app.AppInitializer;
import net.obrarix.editor.AudikoEditActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.StubActivity;
import net.obrarix.utils.CacheUtils;
import net.obrarix.utils.Logger;

import app.ads.feed.AdLoader;
import io.reactivex.Completable;
import timber.log.Timber;

public class RemoteConfigLoader {
    /**
     * Package-visible so RemoteConfigLoaderMembersInjector can set it. It stays null when
     * injection fails, which fetchConfig checks for.
     */
    SplitTestManager splitManager;

    private boolean fromLaunch;
    private FirebaseRemoteConfig remoteConfig;
    private Context context;
    /**
     * Called only when the stub is not shown.
     */
    private RemoteConfigCallback callback;
    private RemoteConfigCallback fallbackCallback;
    private CompositeDisposable disposables;

    public RemoteConfigLoader(Context c) {
        context = c;
        disposables = new CompositeDisposable();

        injectMembers();
        if (!(c instanceof AudikoEditActivity))
            CacheUtils.clearCache(c);
        PushTokenService.start(c);
    }

    private void onComplete() {
        callback.onComplete();
    }

    private void fetchConfig() {
        log("should show stub from xml: " + remoteConfig.getBoolean("should_show_stub"));

        // Cache expiration is in seconds, so a fetch within an hour of the last one is served from
        // cached values.
        long cacheExpiration = 3600;
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener((task) -> {
                    if (task.isSuccessful()) {
                        log("Fetch Succeeded");
                        // After config data is successfully fetched, it must be activated before newly fetched
                        // values are returned.
                        remoteConfig.activateFetched();
                    } else {
                        log("Fetch Fail");
                    }

                    // These steps run on failure too, using whatever values are already active or
                    // the XML defaults.
                    checkStub();
                    NewVersionDialogHelper.loadFromRemoteConfig(context, remoteConfig);
                    AdLoader.applyRemoteConfig(remoteConfig);
                    if (splitManager != null) splitManager.fetchValues(remoteConfig);
                });
    }

    private void setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = builder.build();

        remoteConfig.setConfigSettings(configSettings);

        // The defaults supply values before the first successful fetch and whenever a fetch fails.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    private void openStub() {
        StubActivity.open(context, new StubInfo(remoteConfig), fromLaunch);
    }

    private void log(String s) {
        Logger.info("FirebaseRemote", s);
    }

    private void checkStub() {
        boolean showStub = remoteConfig.getBoolean("should_show_stub");
        if (showStub) {
            openStub();
            // When the stub opens, callback is not called; only fallbackCallback, if set, is
            // notified.
            if (fallbackCallback != null) fallbackCallback.onComplete();
        } else {
            onComplete();
        }
        log("should show stub from firebase: " + showStub);
    }

    private void injectMembers() {
        // Failures are printed and ignored, leaving splitManager null.
        try {
            AppInitializer.getApp(context).getComponent().inject(this);
        } catch (Exception e) {e.printStackTrace();}
    }

    public void load(RemoteConfigCallback c) {
        callback = c;
        // fromRunnable runs setupRemoteConfig at subscribe time on the calling thread, since no
        // scheduler is given, and only then calls fetchConfig.
        Disposable disposable = Completable.fromRunnable(this::setupRemoteConfig)
                .subscribe(this::fetchConfig, e -> Timber.e(e, "Remote config init error"));
        disposables.add(disposable);
    }

    public void loadAndShow(RemoteConfigCallback c) {
        // fromLaunch is passed on to StubActivity.open.
        fromLaunch = true;
        load(c);
    }

    public void loadWithFallback(RemoteConfigCallback c1, RemoteConfigCallback c2) {
        fallbackCallback = c2;
        loadAndShow(c1);
    }

    public interface RemoteConfigCallback {void onComplete();}
}
