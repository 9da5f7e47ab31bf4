/*
 * Shows one wallpaper collection as an endless two-column grid, with an ads adapter wrapping the
 * wallpapers adapter. Nothing loads until setAlbum stores the album name and id and fetches the
 * first page. After that, the scroll listener calls onLoadMore, which requests 40 more wallpapers
 * starting at the loaded count. Only the first page drives the loading, content and error states.
 * Clicks are mapped from positions that include ads back to wallpapers before the detail screen
 * opens.
 */
package net.obrarix.ui.wallpapers.list;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.ads.AdsAdapter;
import net.obrarix.app.AudikoApp;
import net.obrarix.client.v3.model.WallpapersResponse;
import net.obrarix.common.CommonGridLayout;
import net.obrarix.common.EndlessScrollListener;
import net.obrarix.common.ErrorMessages;
import net.obrarix.data.domain.Wallpaper;
import net.obrarix.data.services.WallpapersRestService;
import net.obrarix.ui.wallpapers.WallpapersItemDecoration;
import net.obrarix.ui.wallpapers.WallpapersSpanSizeLookup;
import net.obrarix.ui.wallpapers.detail.WallpaperActivity;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WppsLayout extends CommonGridLayout {
  private WallpapersRestService wallpapersService;
  private WallpapersAdapter adapter;
  private AdsAdapter adsManager;
  /**
   * Passed to the detail screen; it is set together with albumId in setAlbum.
   */
  private String albumName;
  /**
   * Stays 0 until setAlbum runs, so setAlbum has to come before any load.
   */
  private long albumId;

  public WppsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    wallpapersService = AudikoApp.get(context).getComponent().wallpapersService();

    adapter = new WallpapersAdapter(new ArrayList<Wallpaper>(), this::openWallpaper);
    // Needs a FragmentActivity context; any other context makes this cast throw.
    adsManager = new AdsAdapter((FragmentActivity) context, adapter);

    final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
    gridLayoutManager.setSpanSizeLookup(new WallpapersSpanSizeLookup(adsManager));
    WallpapersItemDecoration gridLayoutDecoration = new WallpapersItemDecoration(adsManager);

    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adsManager);
    recyclerView.addItemDecoration(gridLayoutDecoration);

    // The listener gets the grid layout manager and the plain wallpapers adapter, not the ads
    // adapter, and calls onLoadMore.
    recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager,
        adapter,
        20,
        this::onLoadMore));
  }

  final void openWallpaper(int position) {
    // Translate the position in the ads-mixed list to the wallpapers list
    position = adsManager.getOriginalPosition(position);
    WallpaperActivity.start(getContext(), albumName, adapter.getItem(position));
  }

  /**
   * Ignores page and totalItemsCount, because loadWallpapers takes its offset from the adapter's
   * own count.
   */
  final void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
    loadWallpapers();
  }

  private void loadWallpapers() {
    // With 40 wallpapers loaded, the next request asks for 40 starting at offset 40; a count of
    // zero marks the first page.
    final int offset = adapter.getItemCount();
    final boolean firstPage = offset == 0;
    if (firstPage) {
      stateLayout.showLoading();
    }
    wallpapersService.findWallpapersByCollection(albumId, 40, offset)
        .b(WppsLayout::extractWallpapers)
        .b(Schedulers.d())
        .a(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<List<Wallpaper>>() {
          @Override
          public void onSuccess(List<Wallpaper> wallpapers) {
            if (firstPage) {
              stateLayout.showContent();
            }
            adapter.addItems(wallpapers);
          }

          @Override
          public void onError(Throwable error) {
            // Failures on later pages are silent, and the wallpapers already loaded stay.
            if (firstPage) {
              stateLayout.showError(ErrorMessages.fromThrowable(error));
            }
          }
        });
  }

  static final List<Wallpaper> extractWallpapers(WallpapersResponse response) {
    return response.getData().getItems();
  }

  /**
   * Stores the album used by later requests and the detail screen, then starts the first load.
   */
  public void setAlbum(String albumName, long albumId) {
    this.albumName = albumName;
    this.albumId = albumId;
    loadWallpapers();
  }
}
