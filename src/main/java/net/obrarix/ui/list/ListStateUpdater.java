package net.obrarix.ui.list;

import app.ads.feed.AdItem;

import io.reactivex.r.g_2;

import java.util.List;

/**
 * Stores the ad list in the shared state and passes that same state instance downstream.
 */
public final class ListStateUpdater implements g_2 {
    public final ListState state;

    public ListStateUpdater(ListState state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object adItems) throws Exception {
        state.setRelatedItems((List<AdItem>) adItems);
        return state;
    }
}
