/*
 * Adapts the shared two-line list adapter to wallpapers. The model uses each wallpaper's id as its
 * item id. Rows of the ringtone view type are inflated with the wallpaper layout and bound through
 * WallpaperViewHolder, and every other view type falls back to the base adapter.
 */
package net.obrarix.ui.wallpapers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.data.domain.Wallpaper;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtonelist.MixedItemList;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;

public class WallpaperAdapter extends TwoLineListAdapter<Wallpaper> {

    public WallpaperAdapter(Context context, RecyclerView recyclerView, String screenName) {
        super(context, recyclerView, screenName);
    }

    @Override
    protected void initModel() {
        // The anonymous MixedItemList returns getWallpaperId as each item's id.
        model = new MixedItemList<Wallpaper>() {
            @Override
            public long getItemIdOf(Wallpaper wallpaper) {
                return wallpaper.getWallpaperId();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only wallpaper holders are bound here; holders that the base class created for other
        // view types are bound by super.
        if (holder instanceof WallpaperViewHolder) {
            ((WallpaperViewHolder) holder).bind(model.getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_RINGTONE is the content-row type this adapter reuses for wallpaper rows.
        if (viewType == TwoLineListAdapter.TYPE_RINGTONE) {
            return new WallpaperViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallpaper, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
