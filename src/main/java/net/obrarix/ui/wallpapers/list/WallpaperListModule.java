/*
 * Builds the presenter for one WallpaperListActivity. The presenter pages wallpapers from the api
 * by collection and is given an album-style recycler setup on the activity's content root, plus an
 * ad positioner.
 */
package net.obrarix.ui.wallpapers.list;

import android.view.View;
import android.view.ViewGroup;

import app.network.api.WallpaperApi;
import app.purchase.PurchaseChecker;

import net.obrarix.data.domain.Wallpaper;
import net.obrarix.ui.ringtonelist.AdPositioner;
import net.obrarix.ui.paging.source.FilteredSource;
import net.obrarix.ui.wallpapers.albums.AlbumsRecyclerSetup;

public class WallpaperListModule {

    private WallpaperListActivity activity;

    public WallpaperListModule(WallpaperListActivity activity) {
        this.activity = activity;
    }

    WallpaperListPresenter providePresenter(WallpaperApi api, PurchaseChecker contentRepository) {
        // The screen name is "default", and no RingtonesRepository is passed, only the purchase
        // checker.
        WallpaperListPresenter p = new WallpaperListPresenter(activity,
                "default",
                null, contentRepository,
                (FilteredSource<Wallpaper>) (querable, page, limit) -> api.findWallpapersByCollection(querable, limit, page, "all")
                        .map(x -> x.getData().getItems()));

        // The activity injects after setContentView, so the content root already holds the
        // wallpaper layout.
        View rootView = activity.findViewById(android.R.id.content);
        p.setView(new AlbumsRecyclerSetup((ViewGroup) rootView, p));
        p.setListener(new AdPositioner((short) 4, (short) 4));

        return p;
    }
}
