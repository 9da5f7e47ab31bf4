/*
 * Sets up the album list as a two-column grid, on top of the shared list screen controller, in
 * which some items take a full row.
 */
package net.obrarix.ui.wallpapers.albums;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.lists.ListScreenController;

public class AlbumsRecyclerSetup extends ListScreenController {
  public AlbumsRecyclerSetup(ViewGroup groupView, RingtonesListPresenter presenter) {
    super(groupView, presenter);
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    int columnsCount = 2;
    GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), columnsCount);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      // every fifth item, starting with the first, spans both columns
      @Override
      public int getSpanSize(int position) {
        // For positions 0 to 5: 0 spans 2, 1 through 4 span 1 and 5 spans 2, giving rows [0],
        // [1,2], [3,4], [5].
        return (position % 5) == 0 ? 2 : 1;
      }
    });

    return layoutManager;
  }
}
