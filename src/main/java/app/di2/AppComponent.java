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
 * Exposes app-wide objects and inherits PreferencesComponent. Getter names often differ from their
 * types, e.g. getAnalytics returns InterstitialAdManager and getDownloadManager returns
 * RingtonesRepository, so go by type.
 */
public interface AppComponent extends PreferencesComponent {
    ClientConfig getClient();

    Application getApplication();

    ApiClient getClientApi();

    Retrofit getRetrofit();

    Marker getUiCallbacks();

    FirebaseTokenManager getPushManager();

    PushNotifier getPushRegistrar();

    InterstitialAdManager getAnalytics();

    UnlockStateHelper getMainRouter();

    AudikoFilesManager getFilesManager();   

    SplitTestManager getFirebaseTracker();

    app.auth2.BillingRepository getRepository();

    FeedbackApi getAccountService();

    WallpaperApi getAudioService();

    PublishSubject<Uri> getOpenEvents();

    SessionState getSettingsStore();

    SubscriptionServiceRepository getProfileService();

    /**
     * AppInitModule.providePurchaseChecker builds this type as an AppLauncher.
     */
    PurchaseChecker getPurchaseChecker();

    TrackApi getSearchService();

    FilesRepository getSyncRepository();

    CollectionsRepository getCacheStore();

    RingtonesRepository getDownloadManager();
}
