/*
 * Builds the albums screen's presenter for the activity given at construction. It fetches every
 * collection through the wallpaper API, wires a grid view onto the activity's content area and
 * attaches an ad positioner.
 */
package net.obrarix.ui.wallpapers.albums;

import android.view.ViewGroup;

import app.network.api.WallpaperApi;
import app.purchase.PurchaseChecker;

import net.obrarix.data.domain.CollectionInfo;
import net.obrarix.ui.ringtonelist.AdPositioner;
import net.obrarix.ui.paging.source.ListSource;

public class AlbumsModule {

  private WppsAlbumsActivity activity;

  public AlbumsModule(WppsAlbumsActivity activity) {
    this.activity = activity;
  }

  AlbumsPresenter providePresenter(
      WallpaperApi api,
      PurchaseChecker repository) {
    final String FAKE_SEARCH = "default";

    // The source maps each response to its item list, so the presenter receives plain collection
    // records rather than the response wrapper.
    ListSource<CollectionInfo> source = () -> api.findAllCollections()
        .map(collectionsResponse -> collectionsResponse.getData().getItems());

    AlbumsPresenter presenter = new AlbumsPresenter(activity, FAKE_SEARCH, null, repository, source);
    presenter.setView(new AlbumsRecyclerSetup((ViewGroup) activity.findViewById(android.R.id.content), presenter));
    presenter.setListener(new AdPositioner((short) 4, (short) 4));

    return presenter;
  }
}
