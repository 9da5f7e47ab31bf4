/*
 * Rx map step that stores the ad list delivered for a page into the shared ListState and hands
 * that same state on to onDataLoaded.
 */
package net.obrarix.ui.list;

import app.ads.feed.AdItem;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListStateUpdater implements Function<List<AdItem>, ListState> {
    public final ListState state;

    public ListStateUpdater(ListState state) {
        this.state = state;
    }

    @Override
    public final ListState apply(List<AdItem> adItems) throws Exception {
        state.setRelatedItems(adItems);
        return state;
    }
}
