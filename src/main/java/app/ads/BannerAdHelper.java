package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdHelper {

    public static void updateBanner(boolean showAd, AdView adView, ViewGroup groq) {
        // An existing banner is kept; a new one is made only when none was passed in.
        if (showAd && adView != null) {
            return;
        }
        if (showAd) {
            AdView banner = new AdView(groq.getContext());
            groq.addView(banner);
            banner.setAdUnitId("BANNER_AD_UNIT_ID");
            banner.setAdSize(AdSize.e);
            // With ads disabled, the banner view is still added but never loaded.
            if (!AdsConfig.ADS_DISABLED) {
                banner.loadAd(AdRequestFactory.createAdRequest());
            }
        } else {
            groq.removeAllViews();
            groq.setVisibility(View.GONE);

            if (adView != null) {
                groq.removeView(adView);
                adView.a();
            }
        }
    }

}
