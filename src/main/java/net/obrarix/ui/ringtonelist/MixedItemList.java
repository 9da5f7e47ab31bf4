/*
 * Lays out one adapter list from a header row, the data items and the ads, and uses an
 * AdPositioner to tell what each list position holds. The positioner also turns a position into an
 * ad index or a data index. The item and ad lists are held by reference, so changes made to them
 * elsewhere show up here at once.
 */
package net.obrarix.ui.ringtonelist;

import app.ads.feed.AdItem;
import app.ads.feed.EmptyAdItem;

import java.util.List;

import timber.log.Timber;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.utils.RandomIds;

public class MixedItemList<T> {

    private AdPositioner positioner;
    private List<AdItem> ads;
    private List<T> items;

    private boolean isHeader(int position) {
        return position == 0;
    }

    // A null entry at the end of the items marks the loading footer
    private boolean isLoadingFooter(int position) {
        // The footer counts only on the last row, only once the list is longer than the
        // positioner's adCount, and only while the items hold a null.
        return getItemCount() > positioner.adCount && position == getItemCount() - 1 && items != null && items.contains(null);
    }

    public AdItem getAd(int position) {
        try {
            // Any failure, such as an index past the end of the ads, yields an EmptyAdItem instead
            // of an exception.
            return ads.get(positioner.toAdIndex(position));
        } catch (Exception e) {
            Timber.e("Ads out of position");
            return new EmptyAdItem();
        }
    }

    public long getItemIdOf(T item) {
        if (item instanceof RingtoneMini) {
            return ((RingtoneMini) item).getRingtoneId();
        } else if (item instanceof SongSummary) {
            return ((SongSummary) item).getSongId();
        } else {
            return RandomIds.nextId(10000);
        }
    }

    // The header always takes one row
    public int getItemCount() {
        return items != null ? 1 + (items.size() + ads.size()) : 1;
    }

    public int getViewType(int position) {
        if (isHeader(position)) {
            return TwoLineListAdapter.TYPE_HEADER;
        } else if (positioner.isAdPosition(position)) {
            int type = getAd(position).getViewType();
            // Any ad view type other than TYPE_NATIVE_AD is shown with the fallback row.
            return type == TwoLineListAdapter.TYPE_NATIVE_AD ? type : TwoLineListAdapter.TYPE_AD_FALLBACK;
        } else if (isLoadingFooter(position)) {
            return TwoLineListAdapter.TYPE_PROGRESS;
        } else {
            return TwoLineListAdapter.TYPE_RINGTONE;
        }
    }

    public AdPositioner getPositioner() {
        return positioner;
    }

    public long getItemIdAt(int position) {
        if (isHeader(position)) {
            return 0;
        } else if (positioner.isAdPosition(position)) {
            return getAd(position).getTimestamp();
        } else if (isLoadingFooter(position)) {
            return -1;
        } else {
            T item = getItem(position);
            return item == null ? -2 : getItemIdOf(item);
        }
    }

    public T getItem(int position) {
        try {
            // With interval 5 and offset 5, position 7 lies past one ad, so it reads item 7 - 1 -
            // 1 = 5, where the first 1 stands for the header.
            return items.get(positioner.toDataPosition(position));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAds(List<AdItem> ads) {
        this.ads = ads;
    }

    public void setPositioner(AdPositioner positioner) {
        this.positioner = positioner;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
