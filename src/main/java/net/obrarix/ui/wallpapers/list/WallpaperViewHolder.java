/*
 * Shows one wallpaper preview in the list. A click opens WallpaperActivity with the wallpaper and
 * the collection name of the hosting WallpaperListActivity.
 */
package net.obrarix.ui.wallpapers.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.data.domain.Wallpaper;
import net.obrarix.pro.R;
import net.obrarix.ui.wallpapers.detail.WallpaperActivity;
import net.obrarix.utils.glide.ImageLoader;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {

    private ImageView previewView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        previewView = itemView.findViewById(R.id.wallpaper_preview);
    }

    private String getCollectionName() {
        // If the item view's context is not the list activity itself, for example a wrapped
        // context, the name falls back to the empty string.
        if (getItemContext() instanceof WallpaperListActivity) {
            return ((WallpaperListActivity) getItemContext()).getCollectionName();
        } else {
            return "";
        }
    }

    private Context getItemContext() {
        return itemView.getContext();
    }

    public void bind(Wallpaper item) {
        // A null item returns early, leaving the image and click listener from the row's previous
        // binding in place.
        if (item == null) {
            return;
        }
        ImageLoader.loadWithTransition(previewView, item.getPreview());
        // The collection name is read when the row is clicked, not when it is bound.
        itemView.setOnClickListener(v ->  WallpaperActivity.start(getItemContext(), getCollectionName(), item));
    }
}
