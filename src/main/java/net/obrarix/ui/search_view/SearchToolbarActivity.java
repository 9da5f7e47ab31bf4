/*
 * Shows the search suggestions screen and hands its views and launch extras to an injected
 * presenter. The component built in setupComponent injects the presenter in onCreate, and toolbar
 * clicks are forwarded to it. The static start method opens this screen without animation and
 * passes the current query only when the caller is a RingtonesSearchActivity.
 */
package net.obrarix.ui.search_view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import javax.inject.Inject;

import net.obrarix.base.activity.BaseActivity;
import net.obrarix.di.AppComponent;
import net.obrarix.pro.R;
import net.obrarix.ui.search.RingtonesSearchActivity;

public class SearchToolbarActivity extends BaseActivity {
    private SearchComponent component;

    @Inject
    SearchPresenter presenter;

    @Override
    protected String getSearchTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_suggestions);
        // component is only assigned in setupComponent, so that must have run before this line or
        // the call fails on null.
        component.inject(this);

        findViewById(R.id.toolbar).setOnClickListener(new ToolbarClickListener(this));
    }

    final void onToolbarClick(View view) {
        presenter.onToolbarClicked();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The presenter gets its views and the extras written by start here, when the menu is
        // created; returning true lets the menu be shown.
        presenter.setSearchView((SearchView) findViewById(R.id.searchView));
        presenter.setToolbar((Toolbar) findViewById(R.id.toolbar));
        presenter.setCurtain(findViewById(R.id.rootLayout));
        presenter.setSuggestionsList((RecyclerView) findViewById(R.id.rvSuggestions));
        // If the extras are absent, as when started from any other activity, the search case is
        // false and the query is null.
        presenter.setSearchCase(getIntent().getBooleanExtra(SEARCH_CASE_KEY, false));
        presenter.setQuery(getIntent().getStringExtra(SEARCH_QUERY_KEY));
        return true;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, Bundle savedInstanceState) {
        component = DaggerSearchComponent.builder()
                .searchModule(new SearchModule(this))
                .appComponent(appComponent)
                .build();
    }

    private static final String SEARCH_CASE_KEY = "search_case";
    private static final String SEARCH_QUERY_KEY = "search_query";

    public static void start(AppCompatActivity activity) {
        Intent startIntent = new Intent(activity, SearchToolbarActivity.class);
        // This flag and the overridePendingTransition(0, 0) call below together remove both the
        // launch animation and the transition.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        if (activity instanceof RingtonesSearchActivity) {
            startIntent.putExtra(SEARCH_CASE_KEY, true);
            startIntent.putExtra(SEARCH_QUERY_KEY, ((RingtonesSearchActivity) activity).getSearchQuery());
        }
        activity.startActivityForResult(startIntent, 111);
        activity.overridePendingTransition(0, 0);
    }
}
