/*
 * Base for feed ad loaders: requestAds turns a requested slot count into a number of ads through
 * the positioner. It then either emits that many empty placeholders at once or hands the count to
 * the subclass's loadAds, which runs on the main thread and must push its list into the subject.
 * Each request replaces the subject, so callers should fetch getAdsSubject after requestAds, and
 * setConfig must be called before any request.
 */
package app.ads.feed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ads.AdsConfig;
import app.purchase.PurchaseChecker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.subjects.ReplaySubject;

import java.util.List;

import net.obrarix.ui.ringtonelist.AdPositioner;

public abstract class AdLoader {
  protected ReplaySubject<List<AdItem>> adsSubject;
  protected Context context;
  protected AdPositioner config;
  protected boolean enabled = true;
  protected boolean loadAllowed;

  public static boolean useFacebookAds = false;

  public static void applyRemoteConfig(FirebaseRemoteConfig remoteConfig) {
  }

  /**
   * Picks the subclass from the static flag; isOnline becomes loadAllowed.
   */
  public static AdLoader create(Activity context, PurchaseChecker purchaseChecker, boolean isOnline) {
    if (useFacebookAds) {
      return new FacebookAdLoader(context, purchaseChecker, isOnline);
    } else {
      return new AdmobLoader(context, purchaseChecker, isOnline);
    }
  }

  public AdLoader(Context context, PurchaseChecker purchaseChecker, boolean loadAllowed) {
    this.context = context;
    this.loadAllowed = loadAllowed;
  }

  private void initSubject() {
    // Size 1, so a late subscriber still receives the most recent list.
    adsSubject = ReplaySubject.createWithSize(1);
  }

  private void loadAsync(int adsCount) {
    io.reactivex.Completable
        .fromAction(() -> loadAds(adsCount))
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(() -> {
        }, timber.log.Timber::e);
  }

  private void load(int adsCount) {
    loadAsync(adsCount);
  }

  abstract void loadAds(int adsCount);

  public ReplaySubject<List<AdItem>> getAdsSubject() {
    return adsSubject;
  }

  public interface AdBinder {
    void bind(AdItem listItemUi, ViewGroup adHost);
  }

  public void requestAds(int adsCount, boolean fromMedia) {
    enabled = fromMedia;
    initSubject();
    int adPosition = config.countAdsBefore(adsCount);
    // A zero count still emits, as an empty list, so subscribers never wait on a request that has
    // no ad slots.
    if (adPosition == 0 || !enabled || !loadAllowed || AdsConfig.ADS_DISABLED) {
      adsSubject.onNext(EmptyAdItem.createEmptyAds(adPosition));
    } else {
      load(adPosition);
    }
  }

  public void setConfig(AdPositioner config) {
    this.config = config;
  }
}
