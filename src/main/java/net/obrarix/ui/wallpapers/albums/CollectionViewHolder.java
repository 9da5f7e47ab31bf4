/*
 * Holds one collection card. Binding sets the localized title and loads the logo image, and
 * tapping the card opens the wallpaper list for that collection.
 */
package net.obrarix.ui.wallpapers.albums;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.data.domain.CollectionInfo;
import net.obrarix.pro.R;
import net.obrarix.ui.wallpapers.list.WallpaperListActivity;
import net.obrarix.utils.glide.ImageLoader;

public class CollectionViewHolder extends RecyclerView.ViewHolder {

  private ImageView preview;
  public TextView title;

  public CollectionViewHolder(View itemView) {
    super(itemView);

    preview = itemView.findViewById(R.id.wallpaper_preview);
    title = itemView.findViewById(R.id.title);
  }

  public void bind(final CollectionInfo collectionInfo) {
    // A null item leaves the card showing whatever it was last bound to.
    if(collectionInfo == null)return;

    Context context = preview.getContext();

    String localizedLabel = CollectionLabels.getLabelForCollection(context, collectionInfo);

    title.setText(localizedLabel);
    ImageLoader.loadWithTransition(preview, collectionInfo.getLogo());
    // The listener is replaced on every bind, so a recycled card never opens its previous
    // collection.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click passes the same label shown on the card, so the list screen's title matches
        // it.
        WallpaperListActivity.start(v.getContext(), collectionInfo.getCollectionId(), localizedLabel);
      }
    });
  }
}
