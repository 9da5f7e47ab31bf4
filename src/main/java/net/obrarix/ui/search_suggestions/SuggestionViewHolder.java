/*
 * Holds one suggestion row: create inflates the item layout, and bind shows the text and routes
 * taps on the row to the listener with that row's string.
 */
package net.obrarix.ui.search_suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obrarix.pro.R;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {

    private TextView suggestText;

    public SuggestionViewHolder(View view) {
        super(view);

        this.suggestText = view.findViewById(R.id.tvSuggest);
    }

    public static SuggestionViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_suggestion, parent, false);
        return new SuggestionViewHolder(itemView);
    }

    public void bind(String suggestion, SuggestionClickListener clickListener) {
        suggestText.setText(suggestion);

        // The listener is replaced on every bind, so a recycled row reports its current suggestion
        // rather than an earlier one.
        itemView.setOnClickListener(v -> clickListener.onSuggestionClick(suggestion));
    }

    public interface SuggestionClickListener {
        void onSuggestionClick(String suggestion);
    }
}
