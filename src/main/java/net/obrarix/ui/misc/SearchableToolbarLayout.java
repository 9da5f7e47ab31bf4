/*
 * FrameLayout holding a dim background and a suggestions ListView, both found by id after
 * inflation and hidden at once. setSuggestionsAdapter feeds the list; nothing in this view makes
 * either one visible again.
 */
package net.obrarix.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.obrarix.pro.R;

public class SearchableToolbarLayout extends FrameLayout {

    private View dimBackground;

    private ListView suggestionsList;

    public SearchableToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dimBackground = findViewById(R.id.dim_background);
        suggestionsList = findViewById(R.id.suggestions_list);
        suggestionsList.setVisibility(View.GONE);
        dimBackground.setVisibility(View.GONE);
    }

    /**
     * Works only after inflation has finished, since the list is looked up in onFinishInflate.
     */
    public void setSuggestionsAdapter(ListAdapter adapter) {
        suggestionsList.setAdapter(adapter);
    }
}
