/*
 * Builds an AdRequest from a new, unconfigured builder. The banner and interstitial loaders both
 * get their request from createAdRequest.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {

    private static AdRequest.Builder newAdRequestBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder;
    }

    public static AdRequest createAdRequest() {
        return newAdRequestBuilder().build();
    }

}
