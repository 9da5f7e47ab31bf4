/*
 * Row holder that renders a Google native ad. The constructor wires the layout's asset views into
 * the UnifiedNativeAdView once, and bind fills them from the item's UnifiedNativeAd, hides the
 * optional assets the ad lacks, and then registers the ad with the view. Holders are recycled, so
 * every asset's visibility is set again on each bind.
 */
package app.ads.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import net.obrarix.pro.R;
import net.obrarix.utils.ShareHelper;
import net.obrarix.utils.glide.ImageLoader;

public class AdmobAdViewHolder extends RecyclerView.ViewHolder implements AdLoader.AdBinder  {
  private UnifiedNativeAdView adView;
  /**
   * Shared by all holders and computed only once, on the first construction, as 40dp converted to
   * pixels.
   */
  private static int iconSize;

  public AdmobAdViewHolder(View itemView) {
    super(itemView);
    if (iconSize == 0) {
      iconSize = (int) ShareHelper.dpToPx(40, itemView.getContext());
    }
    bindViews();
  }

  /**
   * Registering each child with the ad view tells the SDK which view shows which asset; the IDs
   * must exist in the inflated layout, or findViewById returns null.
   */
  private void bindViews() {
    adView = itemView.findViewById(R.id.ad_view);
    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_icon));
    adView.setPriceView(adView.findViewById(R.id.ad_price));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setStoreView(adView.findViewById(R.id.ad_store));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
  }

  public static  AdmobAdViewHolder create(ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the row itself.
    return new AdmobAdViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_admob_ad_unified_constraint, parent, false)
    );
  }

  @Override
  public void bind(AdItem listItemUi, ViewGroup adHost) {
    // Precondition: the item wraps a UnifiedNativeAd; an EmptyAdItem returns null here, and the
    // accessors below would fail.
    UnifiedNativeAd nativeAd = (UnifiedNativeAd) listItemUi.get();

    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

    NativeAd.Image icon = nativeAd.getIcon();

    View iconView = adView.getIconView();
    // A missing icon or advertiser uses GONE, which collapses its space; a missing price, store or
    // rating uses INVISIBLE, which keeps the layout's spacing.
    if (icon == null) {
      setVisibilityIfChanged(iconView, View.GONE);
    } else {
      setVisibilityIfChanged(iconView, View.VISIBLE);
      ImageLoader.load(((ImageView) adView.getIconView()), icon.getUri().toString());
    }

    if (nativeAd.getPrice() == null) {
      setVisibilityIfChanged(adView.getPriceView(), View.INVISIBLE);
    } else {
      setVisibilityIfChanged(adView.getPriceView(), View.VISIBLE);
      ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
    }

    if (nativeAd.getStore() == null) {
      setVisibilityIfChanged(adView.getStoreView(), View.INVISIBLE);
    } else {
      setVisibilityIfChanged(adView.getStoreView(), View.VISIBLE);
      ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
    }

    if (nativeAd.getStarRating() == null) {
      setVisibilityIfChanged(adView.getStarRatingView(), View.INVISIBLE);
    } else {
      setVisibilityIfChanged(adView.getStarRatingView(), View.VISIBLE);
      ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
    }

    if (nativeAd.getAdvertiser() == null) {
      setVisibilityIfChanged(adView.getAdvertiserView(), View.GONE);
    } else {
      setVisibilityIfChanged(adView.getAdvertiserView(), View.VISIBLE);
      ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
    }

    // Called after every asset view is filled, so the ad is registered with its final content.
    adView.setNativeAd(nativeAd);
  }

  /**
   * Skips setVisibility when the value already matches, which avoids a redundant call on each
   * rebind.
   */
  private void setVisibilityIfChanged(View iconView, int visibility) {
    if (iconView.getVisibility() != visibility) {
      iconView.setVisibility(visibility);
    }
  }
}
