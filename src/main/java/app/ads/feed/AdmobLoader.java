/*
 * Loads native ads from Google's SDK: loadAds builds a fresh result list and SDK loader, and both
 * listeners close over that list and the requested count. Each loaded ad or failure appends one
 * item through addAd, which emits the whole list to the subject once its size reaches the count.
 * Failed slots become empty placeholders, so the subscriber still receives a list of the full
 * length.
 */
package app.ads.feed;

import android.content.Context;

import app.ads.AdRequestFactory;
import app.purchase.PurchaseChecker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.main.MainActivity;
import net.obrarix.utils.AnalyticsParams;
import net.obrarix.utils.Logger;

public class AdmobLoader extends AdLoader {
  private com.google.android.gms.ads.AdLoader loader;
  /**
   * Set when a load starts; used for the elapsed seconds in the finish log and in the failure
   * report.
   */
  private long startTime;

  public AdmobLoader(Context context, PurchaseChecker purchaseChecker, boolean isOnline) {
    super(context, purchaseChecker, isOnline);
  }

  private AdListener createFailedListener(List<AdItem> result, int adsCount) {
    return (new AdListener() {
      @Override
      public void onAdFailedToLoad(int i) {
        Logger.info("AdFailedListener", "Admob native ad load error " + i + " isLoading "+ loader.isLoading());
        reportLoadFailure(i);
        // Example: 3 requested and 1 already loaded, then a failure after loading has ended gives
        // missing = 3 - 1 = 2, so two empties are added and the list of 3 is emitted.
        if (!loader.isLoading()) {
          // Loading has stopped: fill every remaining slot with an empty item
          int missing = adsCount - result.size();
          for (int i2 = 0; i2 < missing; i2++) {
            addAd(result, null, adsCount);
          }
        } else {
          // Still loading: only this failed slot becomes an empty item.
          addAd(result, null, adsCount);
        }
      }
    });
  }

  private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener createUnifiedListener(List<AdItem> result,
                                                                       int adsCount) {
    return nativeAppInstallAd -> {
      Logger.info("Admob ads", "have unified ad | IsLoading "+ loader.isLoading());
      addAd(result, nativeAppInstallAd, adsCount);
    };
  }

  private NativeAdOptions createAdOptions() {
    VideoOptions videoOptions = (new VideoOptions.Builder()
        .setStartMuted(true))
        .build();
    return (new NativeAdOptions.Builder()
        .setVideoOptions(videoOptions)
        .setReturnUrlsForImageAssets(false)
        .setAdChoicesPlacement(1))
        .build();
  }

  private void addAd(List<AdItem> result, UnifiedNativeAd ad, int totalAds) {
    if (ad == null) {
      result.addAll(EmptyAdItem.createEmptyAds(1));
    } else {
      result.add(wrapAd(ad));
    }

    Logger.info("Admob ads", "have " + result.size());
    // The test is equality, not >=, so the list is emitted once; later callbacks that push it past
    // the count do not emit again.
    if (result.size() == totalAds) {
      Logger.info("Admob ads", "finish " + ((System.currentTimeMillis() - startTime) / 1000f) + " " + Thread.currentThread().getName());
      getAdsSubject().onNext(result);
    }
  }

  private com.google.android.gms.ads.AdLoader.Builder createAdLoaderBuilder() {
    startTime = System.currentTimeMillis();
    Logger.info("Admob ads", "start " + Thread.currentThread().getName());
    // The ad unit depends on whether the host context is MainActivity.
    return new com.google.android.gms.ads.AdLoader.Builder(this.context, context instanceof MainActivity ? "YOUR_ADMOB_NATIVE_AD_UNIT_ID_MAIN" : "YOUR_ADMOB_NATIVE_AD_UNIT_ID_OTHER");
  }

  private void reportLoadFailure(int i) {
    // Analytics errors are caught so that the slot filling in the failure listener still runs.
    // Load time is in seconds, e.g. 2500 ms gives 2.5.
    try {
      float loadTime = (System.currentTimeMillis() - startTime) / 1000f;
      String adName = context.getClass().getSimpleName();
      Map<String, String> bundle = AnalyticsParams.errorParams(
              i,
              loadTime,
              adName);
      EasyTracker.INSTANCE.logFirebaseEvent("native_ad_load_failed", bundle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private AdItem wrapAd(UnifiedNativeAd ad) {
    return new AdmobItem(ad);
  }

  @Override
  public void loadAds(int adsCount) {
    List<AdItem> result = new ArrayList<>();
    com.google.android.gms.ads.AdLoader.Builder builder = createAdLoaderBuilder();
    builder.forUnifiedNativeAd(createUnifiedListener(result, adsCount));
    builder.withAdListener(createFailedListener(result, adsCount));
    builder.withNativeAdOptions(createAdOptions());
    loader = builder.build();
    loader.loadAds(AdRequestFactory.createAdRequest(), adsCount);
  }
}
