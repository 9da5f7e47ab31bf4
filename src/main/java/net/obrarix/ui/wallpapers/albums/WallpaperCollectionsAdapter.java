/*
 * Adapts the shared two-line list adapter to wallpaper collections. Rows of the main item type get
 * a collection card holder, and every other view type, along with binding of holders not created
 * here, is left to the parent adapter.
 */
package net.obrarix.ui.wallpapers.albums;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.data.domain.CollectionInfo;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtonelist.MixedItemList;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;

public class WallpaperCollectionsAdapter extends TwoLineListAdapter<CollectionInfo> {

  public WallpaperCollectionsAdapter(Context context, RecyclerView recyclerView, String screenTitle) {
    super(context, recyclerView, screenTitle);
  }

  @Override
  protected void initModel() {
    model = new MixedItemList<CollectionInfo>() {
      @Override
      public long getItemIdOf(CollectionInfo collectionInfo) {
        // Item ids come from the collection id rather than from list position.
        return collectionInfo.getCollectionId();
      }
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders not created here, such as those for other view types, are bound by the parent
    // adapter.
    if(holder instanceof CollectionViewHolder) {
      ((CollectionViewHolder)holder).bind(model.getItem(position));
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_RINGTONE) {
      return new CollectionViewHolder(
        LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_wallpaper_collection, parent, false)
      );
    } else {
      return super.onCreateViewHolder(parent, viewType);
    }
  }
}
