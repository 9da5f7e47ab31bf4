/*
 * Footer row holder that exposes only its pbLoadMore progress bar, so an adapter can change that
 * bar's visibility.
 */
package net.obrarix.ui.lists;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.pro.R;

public class LoadMoreHolder<K> extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.pbLoadMore);
    }
}
