// Stand-in for Google Mobile Ads formats.NativeAd (play-services-ads 19.x): only its Image type.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
