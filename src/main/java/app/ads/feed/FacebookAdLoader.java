/*
 * Loader whose loadAds does nothing, so a request emits only when requestAds takes its
 * empty-placeholder path. The static helpers inflate a layout into a FacebookAdViewHolder for the
 * matching row type.
 */
package app.ads.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ads.NoOpHelper;
import app.purchase.PurchaseChecker;

import net.obrarix.pro.R;

/**
 * Loader that loads no ads.
 */
public class FacebookAdLoader extends AdLoader {
  public FacebookAdLoader(Context context, PurchaseChecker purchaseChecker, boolean loadAllowed) {
    super(context, purchaseChecker, loadAllowed);
    NoOpHelper.noOp();
  }

  public static FacebookAdViewHolder createFacebookViewHolder(ViewGroup parent) {
    return inflateViewHolder(parent, R.layout.item_facebook_native_ad);
  }

  /**
   * attachToRoot is false; the parent RecyclerView attaches the row.
   */
  public static FacebookAdViewHolder inflateViewHolder(ViewGroup parent, int layoutId) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new FacebookAdViewHolder(
        inflater.inflate(layoutId, parent, false));
  }

  @Override
  void loadAds(int adsCount) {
  }
}
