/*
 * Holds plain constructor calls for app-wide objects: the push token manager, files, colors,
 * client config, Gson, ads, the API client, session state, a URI stream, split tests and crash
 * reporting. No method keeps state, and each call builds a new object. Single instances come only
 * from the DoubleCheck providers in DaggerAppComponent, which reach these methods through the
 * per-type factory classes in this package.
 */
package app.di2;

import android.app.Application;
import android.net.Uri;
import app.ads.InterstitialAdManager;
import app.purchase.PurchaseChecker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.subjects.PublishSubject;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.client.ClientConfig;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.api.ClientLocalStore;
import net.obrarix.client.api.ClientRemoteApi;
import net.obrarix.firebase.SplitTestManager;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.push.gcm.PushNotificationRouter;
import net.obrarix.push.gcm.PushNotifier;
import net.obrarix.reporting.CrashReporter;
import net.obrarix.ui.main.UnlockStateHelper;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.state.SessionState;

public class AppModule2 {

    /**
     * The parameters arrive as prefs then authPrefs, but the constructor receives them as
     * authPrefs then prefs.
     */
    FirebaseTokenManager createPushTokenRepository(Application application, ApiClient apiClient,
                                                   AppPreferences prefs, AuthPreferences authPrefs) {
        return new FirebaseTokenManager(application, apiClient, authPrefs, prefs);
    }

    /**
     * @return files manager
     */
    AudikoFilesManager createFilesManager(Application application) {
        return new AudikoFilesManager(application);
    }

    PushNotifier createGcmManager(Application application, PushNotificationRouter tokenStore) {
        return new PushNotifier(application, tokenStore);
    }

    ColorManager createColorManager() {
        return new ColorManager();
    }

    ClientConfig createClientHelper(Application application) {
        return new ClientConfig(application);
    }

    /**
     * This is a default Gson with no custom type adapters. The component shares this one instance
     * among the JSON converter and both call-adapter factories.
     */
    Gson createGson() {
        return new GsonBuilder().create();
    }

    InterstitialAdManager createFeatureClient(Application application, PurchaseChecker checker) {
        return new InterstitialAdManager(application, checker);
    }

    /**
     * The remote API and the local store arrive already built. In the component they come from two
     * different Retrofit instances: retrofit2 and apiRetrofit.
     */
    ApiClient createClientRepository(Application application, AuthPreferences preferences, ClientRemoteApi remoteApi, ClientLocalStore localStore) {
        return new ApiClient(application, preferences, remoteApi, localStore);
    }

    SessionState createUtils() {
        return new SessionState();
    }

    /**
     * Each call creates a new, independent subject. Callers share one stream only because the
     * component caches the result.
     */
    PublishSubject<Uri> createUriSubject() {
        return PublishSubject.create();
    }

    SplitTestManager createFirebaseRepository(UserPreferences preferences) {
        return new SplitTestManager(preferences);
    }

    CrashReporter createReporter(UserPreferences prefs) {
        return new CrashReporter(prefs);
    }

    UnlockStateHelper createMainRouter(AppPreferences preferences) {
        return new UnlockStateHelper(preferences);
    }

}
