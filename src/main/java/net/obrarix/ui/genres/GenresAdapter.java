/*
 * Genre list adapter built on TwoLineListAdapter. It supplies a MixedItemList model keyed by genre
 * id, creates and binds GenreViewHolder rows for the TYPE_RINGTONE view type, and passes every
 * other view type to the base adapter.
 */
package net.obrarix.ui.genres;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.client.v3.pojo.Genre;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtonelist.MixedItemList;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;

public class GenresAdapter extends TwoLineListAdapter<Genre> {

    public GenresAdapter(Context context, RecyclerView recyclerView, String prefix) {
        super(context, recyclerView, prefix);
    }

    @Override
    protected void initModel() {
        // Item ids come from Genre.getId, so two genres with the same id report the same item id.
        model = new MixedItemList<Genre>() {
            @Override
            public long getItemIdOf(Genre item) {
                return item.getId();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check is on the holder class rather than the view type, so only rows created by
        // onCreateViewHolder below get genre binding.
        if (holder instanceof GenreViewHolder)
            ((GenreViewHolder) holder).bind(model.getItem(position));
        else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Genre rows reuse the TYPE_RINGTONE view type. Any other type falls through to the base
        // adapter.
        if (viewType == TYPE_RINGTONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre,
                    parent, false);

            return new GenreViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }
}
