// Stand-in for Google Mobile Ads AdLoader (play-services-ads 19.x): delivers placeholder unified native ads (headline and body text only) on the main looper, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private volatile boolean loading;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        int count = Math.max(1, Math.min(maxNumberOfAds, 5));
        loading = true;
        for (int i = 0; i < count; i++) {
            int n = i + 1;
            main.post(() -> {
                if (n == count) loading = false;
                if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test ad " + n, "Placeholder ad", "Open"));
                }
            });
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Both arguments are ignored here; the library requests ads for this ad unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        /**
         * Kept but never called, so a load here never reports onAdFailedToLoad.
         */
        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
