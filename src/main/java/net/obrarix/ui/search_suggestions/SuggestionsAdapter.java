/*
 * Shows a list of suggestion strings in a RecyclerView, creating rows through SuggestionViewHolder
 * and giving each the shared click listener; the owner sets the list and listener and triggers
 * redraws itself.
 */
package net.obrarix.ui.search_suggestions;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {

    private List<String> suggestions;
    private SuggestionViewHolder.SuggestionClickListener clickListener;

    public SuggestionsAdapter() {
        setHasStableIds(true);
    }

    public void setSuggestions(List<String> suggestions) {
        // Keeps the given list by reference; changes show only after the owner notifies the
        // adapter.
        this.suggestions = suggestions;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        holder.bind(suggestions.get(position), clickListener);
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SuggestionViewHolder.create(parent);
    }

    public void setClickListener(SuggestionViewHolder.SuggestionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
