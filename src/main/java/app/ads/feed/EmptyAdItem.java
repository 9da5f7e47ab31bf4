/*
 * Placeholder feed item for an ad slot with no ad: it has the fallback view type, no payload and
 * nothing to release.
 */
package app.ads.feed;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.utils.RandomIds;

public class EmptyAdItem implements AdItem {
  private long timestamp;

  public EmptyAdItem() {
    timestamp = -RandomIds.random(1_000_000);
  }

  /**
   * A count of zero or less returns an empty list.
   */
  public static List<AdItem> createEmptyAds(int count) {
    List<AdItem> result = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      result.add(new EmptyAdItem());
    }
    return result;
  }

  @Override
  public int getViewType() {
    return TwoLineListAdapter.TYPE_AD_FALLBACK;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public void destroy() {
  }

  @Override
  public Object get() {
    // Returns null, so this item must go to a holder that does not read the payload.
    return null;
  }
}
