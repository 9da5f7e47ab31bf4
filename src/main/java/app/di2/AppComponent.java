/*
 * Declares the objects the app's dependency graph hands out, each through a no-argument getter,
 * alongside everything PreferencesComponent declares. Several return types have provider methods
 * in the modules here: BillingRepository in ApiModule, PurchaseChecker in AppInitModule, and
 * FeedbackApi, TrackApi and WallpaperApi in NetworkModule.
 */
package app.di2;

import android.app.Application;
import android.net.Uri;

import io.reactivex.subjects.PublishSubject;

import app.ads.InterstitialAdManager;
import app.collections.data.CollectionsRepository;
import app.files.data.FilesRepository;
import app.network.api.FeedbackApi;
import app.network.api.SubscriptionServiceRepository;
import app.network.api.TrackApi;
import app.network.api.WallpaperApi;
import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.client.ClientConfig;
import net.obrarix.client.api.ApiClient;
import net.obrarix.firebase.SplitTestManager;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.push.gcm.PushNotifier;
import net.obrarix.ui.main.UnlockStateHelper;
import net.obrarix.ui.misc.Marker;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.state.SessionState;

import retrofit2.Retrofit;

/**
 * Exposes app-wide objects and inherits PreferencesComponent. One getter per type, e.g.
 * interstitialAdManager returns InterstitialAdManager and ringtonesRepository returns
 * RingtonesRepository.
 */
public interface AppComponent extends PreferencesComponent {
    ClientConfig clientConfig();

    Application getApplication();

    ApiClient apiClient();

    Retrofit getRetrofit();

    /**
     * Marker declares no abstract methods, since NoOpMiscCallbacks implements it with an empty
     * body.
     */
    Marker getUiCallbacks();

    FirebaseTokenManager getPushManager();

    PushNotifier pushHandler();

    InterstitialAdManager interstitialAdManager();

    UnlockStateHelper getMainRouter();

    AudikoFilesManager audikoFilesManager();   

    SplitTestManager getSplitTestManager();

    /**
     * Fully qualified, since the imports do not name app.auth2.
     */
    app.auth2.BillingRepository getRepository();

    FeedbackApi feedbackApi();

    WallpaperApi getWallpaperApi();

    PublishSubject<Uri> uriSubject();

    SessionState sessionState();

    SubscriptionServiceRepository subscriptionServiceRepository();

    PurchaseChecker purchaseChecker();

    /**
     * The type is TrackApi, the one NetworkModule's provideStoreService creates.
     */
    TrackApi getSearchService();

    FilesRepository filesRepository();

    CollectionsRepository collectionsRepository();

    RingtonesRepository ringtonesRepository();
}
