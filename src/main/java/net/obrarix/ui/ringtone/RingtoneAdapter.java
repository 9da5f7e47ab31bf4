/*
 * Recycler adapter for the ringtone screen that builds its own holders for ringtone rows, native
 * ads and the header, and hands every other view type to TwoLineListAdapter. Ringtone rows get
 * margins and the base class's click listeners. Ads use the Facebook or the AdMob layout depending
 * on AdLoader.useFacebookAds.
 */
package net.obrarix.ui.ringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.feed.AdLoader;
import app.ads.feed.AdmobAdViewHolder;
import app.ads.feed.EmptyAdViewHolder;
import app.ads.feed.FacebookAdLoader;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.lists.FullWidthHolder;
import net.obrarix.ui.lists.RingtoneHolder;
import net.obrarix.utils.ShareHelper;

public class RingtoneAdapter extends TwoLineListAdapter<RingtoneMini> {
  /**
   * Header holder created once and then returned for every header request, so each request gets
   * the same holder instance.
   */
  private RecyclerView.ViewHolder sharedHolder;

  public RingtoneAdapter(Context context, RecyclerView parent, String source) {
    super(context, parent, source);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    if (type == TwoLineListAdapter.TYPE_RINGTONE) {
      RingtoneHolder mini = RingtoneHolder.createRowWithMargins(parent, source);
      bindClickListeners(mini);
      return mini;
    } else if (type == TYPE_NATIVE_AD) {
      if (AdLoader.useFacebookAds) {
        return FacebookAdLoader.inflateViewHolder(parent, R.layout.item_facebook_native_ad_margin);
      } else {
        AdmobAdViewHolder ad = new AdmobAdViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_admob_ad_unified_constraint, parent, false));
        // The card is inflated with the parent but not attached, which gives it
        // RecyclerView.LayoutParams and makes the casts below valid; 8 dp converted to pixels is
        // then applied as both side margins.
        int margin = (int) ShareHelper.dpToPx(8.0F, parent.getContext());
        ((RecyclerView.LayoutParams) ad.itemView.getLayoutParams()).rightMargin = margin;
        ((RecyclerView.LayoutParams) ad.itemView.getLayoutParams()).leftMargin = margin;
        return ad;
      }
    } else if (type == TYPE_HEADER) {
      if (sharedHolder == null) {
        // Without a header view the slot is filled by an empty ad holder; because the holder is
        // cached, a header view that appears after the first call is not picked up.
        sharedHolder = getHeaderView() == null ? EmptyAdViewHolder.create(parent) : new FullWidthHolder(getHeaderView());
      }
      return sharedHolder;
    }
    return super.onCreateViewHolder(parent, type);
  }
}
