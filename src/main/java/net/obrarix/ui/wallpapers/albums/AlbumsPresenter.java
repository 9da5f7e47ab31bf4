/*
 * Specializes the generic list presenter for wallpaper collections; paging and lifecycle come from
 * the base class, and only the adapter is swapped for one that renders collection cards.
 */
package net.obrarix.ui.wallpapers.albums;

import androidx.appcompat.app.AppCompatActivity;

import app.ringtones.data.RingtonesRepository;
import app.purchase.PurchaseChecker;

import net.obrarix.data.domain.CollectionInfo;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.DataSource2;

public class AlbumsPresenter extends RingtonesListPresenter<CollectionInfo> {
  public AlbumsPresenter(
      AppCompatActivity activity,
      String searchRequest,
      RingtonesRepository repository,
      PurchaseChecker purchaseChecker,
      DataSource2<CollectionInfo> dataSource) {
    super(activity, searchRequest, repository, purchaseChecker, dataSource);
  }

  @Override
  protected TwoLineListAdapter createAdapter() {
    // Reads the inherited view, so the presenter's view must already be set when the adapter is
    // created.
    return new WallpaperCollectionsAdapter(activity, view.getRecyclerView(), title);
  }
}
