// Stand-in for Google Mobile Ads InterstitialAd (play-services-ads 19.x): loads at once on the main looper; show() reports the ad closed straight away, no screen and no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;
    /** How many interstitials were shown in this process; tests read it. */
    public static int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        main.post(() -> {
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
        // Only onAdClosed is posted; the library calls onAdOpened before it.
        main.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
