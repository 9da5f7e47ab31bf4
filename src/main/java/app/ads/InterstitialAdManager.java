/*
 * Loads one interstitial ad at a time and shows it on request. loadAd creates a new ad and starts
 * its load only when the purchase checker asks for a recheck or the previous load failed. The
 * listener records success by calling markChecked and clearing adLoadFailed, and records failure
 * by setting adLoadFailed. showAd displays the ad only once it has loaded. Closing the ad drops
 * the reference, so loadAd must run again before another show.
 */
package app.ads;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import app.purchase.PurchaseChecker;
import net.obrarix.utils.Logger;
import timber.log.Timber;

public class InterstitialAdManager {

    private Application application;
    private PurchaseChecker adsSettings;

    /**
     * Set by a failed load and cleared by a successful one. While it is true, loadAd retries even
     * when no recheck is due.
     */
    private boolean adLoadFailed = false;

    /**
     * Replaced by each loadAd call that passes the guard, and set to null when the shown ad
     * closes.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Application application,
            PurchaseChecker settings) {
        this.adsSettings = settings;
        this.application = application;
    }

    public void loadAd() {

        // Example: if shouldRecheck is false and the last load succeeded, the method returns
        // without loading; if either condition is true, a new ad is created.
        if (!adsSettings.shouldRecheck() && !adLoadFailed) {
            return;
        }

        interstitialAd = new InterstitialAd(application);
        Logger.info("ADS", "interstitial init");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.info("ADS", "interstitial closed");
                try {
                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Logger.info("ADS", "interstitial error " + i);
                adLoadFailed = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.info("ADS", "interstitial loaded");
                adsSettings.markChecked();
                adLoadFailed = false;
            }
        });
        interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
        if (!AdsConfig.ADS_DISABLED) {
            interstitialAd.loadAd(AdRequestFactory.createAdRequest());
        }

    }

    public void showAd() {
        // A null ad, or one not yet loaded, is skipped; show errors are logged, never
        // thrown.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            try {
                interstitialAd.show();
            } catch (Exception ex) {
                Timber.d(ex, "Ad open error");
            }
        }

    }

}
