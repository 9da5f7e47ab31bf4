/*
 * Shows one genre as a single text row and opens the ringtone list for that genre when the row is
 * tapped.
 */
package net.obrarix.ui.genres;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.client.v3.pojo.Genre;
import net.obrarix.pro.R;
import net.obrarix.ui.genres_ringtones.GenreRingtonesActivity;

public class GenreViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;

    public GenreViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tvSimple);
    }

    public void bind(Genre item) {
        nameView.setText(item.getName());

        // The listener is replaced on every bind, so a recycled holder always launches the genre
        // it currently shows.
        itemView.setOnClickListener(v -> GenreRingtonesActivity.launchForGenre(itemView.getContext(), item));
    }
}
