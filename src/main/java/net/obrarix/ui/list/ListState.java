/*
 * Holds one loaded page of items together with the ad items fetched for it. The presenter's load
 * chain fills it in two steps: items in the data mapper, then ads in ListStateUpdater.
 */
package net.obrarix.ui.list;

import app.ads.feed.AdItem;

import net.obrarix.ui.ringtonelist.AdPositioner;

import java.util.List;

public class ListState<T> {

    private List<T> items;
    private List<AdItem> relatedItems;

    public List<T> getItems() {
        return items;
    }

    public List<AdItem> getRelatedItems() {
        return relatedItems;
    }

    public int count() {
        // An empty page counts as zero even if ads arrived; a non-empty page needs relatedItems
        // set, or size() throws.
        return isEmpty() ? 0 : items.size() + relatedItems.size();
    }

    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public boolean hasMore() {
        // True when the page holds fewer items than AdPositioner.DEFAULT_INTERVAL, and for a null
        // list; the presenter then disables pagination.
        return items == null || items.size() < AdPositioner.DEFAULT_INTERVAL; // if last page has less items then default
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setRelatedItems(List<AdItem> relatedItems) {
        this.relatedItems = relatedItems;
    }
}
