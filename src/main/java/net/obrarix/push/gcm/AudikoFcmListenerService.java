/*
 * Receives Firebase Cloud Messaging callbacks and holds off handling them until the app reports it
 * has loaded. onMessageReceived subscribes to appLoaded and then hands the message's data map to
 * the component's push handler. onNewToken does the same wait and then starts PushTokenService,
 * which fetches the token itself rather than using the one passed in. Each subscription is kept in
 * a CompositeDisposable that onDestroy disposes, cancelling any waits still pending when the
 * service ends.
 */
package net.obrarix.push.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.AudikoApp;
import net.obrarix.firebase.PushTokenService;
import net.obrarix.utils.Logger;

import timber.log.Timber;

public class AudikoFcmListenerService extends FirebaseMessagingService {
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by onMessageReceived before handleMessage can run; handleMessage relies on it being
     * non-null.
     */
    private AudikoApp app;

    private void handleMessage(RemoteMessage remoteMessage) {
        Logger.info("Push data received", "handle push ");

        // If any of these pieces is missing, the message is dropped without dispatch.
        if (remoteMessage == null
                || remoteMessage.getData() == null
                || app.getComponent() == null || app.getComponent().pushHandler() == null) return;

        app.getComponent().pushHandler().dispatchPush(remoteMessage.getData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            disposables.dispose();
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        app = AppInitializer.getApp(this);
        // Without an app instance there is no component to handle the push, so the message is
        // dropped.
        if (app == null) return;

        Logger.info("Push data received", "AppLaunch ");

        Disposable disposable = app.appLoaded()
                .subscribe(
                        result -> handleMessage(remoteMessage),
                        e -> Timber.e(e, "App load error")
                );
        disposables.add(disposable);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AudikoApp app = AppInitializer.getApp(this);
        if (app == null) return;

        Disposable disposable = app.appLoaded()
                .subscribe(
                        (result) -> {
                            // The service reads the token from FirebaseInstanceId itself, so the
                            // token argument is used only by super.
                            PushTokenService.start(AppInitializer.getApp(this));
                            Logger.info("FirebaseInstanceIdService", "update token");
                        },
                        e -> Timber.e(e, "FirebaseInstanceIdService error")
                );
        disposables.add(disposable);
    }
}
