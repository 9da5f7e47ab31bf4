/*
 * Adds, keeps or removes a banner ad in a container view according to a show flag, and returns the
 * banner the caller should hold. The caller passes the previous return value back as adView.
 * Repeated calls with showAd true then reuse one banner instead of adding another, and a call with
 * showAd false clears it.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdHelper {

    /**
     * Returns the banner now shown in the container, or null when none is, for the caller to keep.
     */
    public static AdView updateBanner(boolean showAd, AdView adView, ViewGroup groq) {
        // An existing banner is returned as it is, with no new load.
        if (showAd && adView != null) {
            return adView;
        }
        // The new banner is added and the container made visible before its unit id, size and load
        // are set.
        if (showAd) {
            AdView banner = new AdView(groq.getContext());
            groq.setVisibility(View.VISIBLE);
            groq.addView(banner);
            banner.setAdUnitId("BANNER_AD_UNIT_ID");
            banner.setAdSize(AdSize.BANNER);
            if (!AdsConfig.ADS_DISABLED) {
                banner.loadAd(AdRequestFactory.createAdRequest());
            }
            return banner;
        } else {
            // On the hiding path the container is emptied and collapsed with GONE, then any banner
            // passed in is destroyed. The null return tells the caller that no banner remains.
            groq.removeAllViews();
            groq.setVisibility(View.GONE);

            if (adView != null) {
                groq.removeView(adView);
                adView.destroy();
            }
            return null;
        }
    }

}
