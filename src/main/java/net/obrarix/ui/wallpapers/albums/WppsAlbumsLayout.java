/*
 * Shows all wallpaper collections in a two-column grid. An ads adapter wraps the albums adapter
 * and also drives the span sizes and spacing. Every album comes from one findAllCollections
 * request, which extractCollections unpacks; on the main thread the result either fills the
 * adapter or shows an error. Retry from the state layout repeats that request. Clicks arrive as
 * positions in the list that includes ads and are mapped back to albums before the chosen album's
 * wallpaper list opens.
 */
package net.obrarix.ui.wallpapers.albums;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.ads.AdsAdapter;
import net.obrarix.app.AudikoApp;
import net.obrarix.client.v3.model.CollectionsResponse;
import net.obrarix.common.CommonGridLayout;
import net.obrarix.common.ErrorMessages;
import net.obrarix.data.domain.WallpaperCollection;
import net.obrarix.data.services.WallpapersRestService;
import net.obrarix.ui.wallpapers.WallpapersItemDecoration;
import net.obrarix.ui.wallpapers.WallpapersSpanSizeLookup;
import net.obrarix.ui.wallpapers.list.WallpaperListActivity;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WppsAlbumsLayout extends CommonGridLayout {
  private WallpapersRestService wallpapersService;

  private AlbumsAdapter albumsAdapter;

  private AdsAdapter adsManager;

  private Subscription albumsSubscription;

  public WppsAlbumsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    wallpapersService = AudikoApp.get(context).getComponent().wallpapersService();

    albumsAdapter = new AlbumsAdapter(new ArrayList<WallpaperCollection>(), this::openAlbum);
    // The context must be a FragmentActivity; any other context makes this cast throw
    // ClassCastException.
    adsManager = new AdsAdapter((FragmentActivity) context, albumsAdapter);

    final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
    // The span lookup and the decoration both take the ads adapter, which is the adapter the
    // RecyclerView actually shows.
    gridLayoutManager.setSpanSizeLookup(new WallpapersSpanSizeLookup(adsManager));
    WallpapersItemDecoration gridLayoutDecoration = new WallpapersItemDecoration(adsManager);

    // The RecyclerView gets the ads adapter rather than albumsAdapter, so the positions it reports
    // count ads too.
    recyclerView.setAdapter(adsManager);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.addItemDecoration(gridLayoutDecoration);

    stateLayout.setCallbacks(this::reload);

    loadAlbums();
  }

  final void openAlbum(int position) {
    // Translate the position in the ads-mixed list to the albums list
    position = adsManager.getOriginalPosition(position);
    WallpaperCollection album = albumsAdapter.getItem(position);
    // The album's name and id go to the wallpaper list screen that shows that collection.
    WallpaperListActivity.start(getContext(), album.getName(), album.getId());
  }

  private void loadAlbums() {
    // The whole collection list comes in one request without paging, so every load starts from the
    // loading state.
    stateLayout.showLoading();
    albumsSubscription = wallpapersService.findAllCollections()
        .b(WppsAlbumsLayout::extractCollections)
        .b(Schedulers.d())
        .a(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<List<WallpaperCollection>>() {
          @Override
          public void onSuccess(List<WallpaperCollection> albums) {
            stateLayout.showContent();
            // Switches to content, then appends the received albums to the adapter.
            albumsAdapter.addItems(albums);
          }

          @Override
          public void onError(Throwable error) {
            // Any failure replaces the grid with the error state, and retrying from there calls
            // reload.
            stateLayout.showError(ErrorMessages.fromThrowable(error));
          }
        });
  }

  static final List<WallpaperCollection> extractCollections(CollectionsResponse response) {
    return response.getData().getItems();
  }

  @Override
  protected void onDetachedFromWindow() {
    // albumsSubscription is assigned in the constructor, so it is not null here; unsubscribing
    // keeps callbacks away from the detached view.
    albumsSubscription.unsubscribe();
    super.onDetachedFromWindow();
  }

  final void reload() {
    loadAlbums();
  }
}
