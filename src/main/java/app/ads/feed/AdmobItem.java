/*
 * Wraps one loaded Google native ad as a feed item with the native-ad view type; destroy releases
 * the ad through the SDK.
 */
package app.ads.feed;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.utils.Logger;
import net.obrarix.utils.RandomIds;

public class AdmobItem implements AdItem {
  private long timestamp;

  private UnifiedNativeAd nativeAd;

  public AdmobItem(UnifiedNativeAd nativeAd) {
    // Not a clock reading: it is the negation of a random value from RandomIds.
    this.timestamp = -RandomIds.random(1_000_000);
    this.nativeAd = nativeAd;
  }

  @Override
  public int getViewType() {
    return TwoLineListAdapter.TYPE_NATIVE_AD;
  }

  @Override
  public UnifiedNativeAd get() {
    return nativeAd;
  }

  @Override
  public void destroy() {
    // Guarded so that a null ad is skipped.
    if (nativeAd != null) {
      Logger.info("DestroyAd", getTimestamp() + " | destroy() " + Thread.currentThread().getName());
      nativeAd.destroy();
    }
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }
}
