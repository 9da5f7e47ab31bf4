/*
 * Hosts the search-suggestion screen: start launches it for a result with animations off and tells
 * it whether the caller was the library or the results screen. The activity builds its component,
 * receives a SearchPresenter, and hands the presenter its views and launch extras. View wiring
 * happens in onCreateOptionsMenu, after onCreate has injected the presenter.
 */
package net.obrarix.ui.search_suggestions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.library.LibraryActivity;
import net.obrarix.ui.search.RingtonesSearchActivity;

public class SearchToolbarActivity extends BaseActivity {

    SearchPresenter presenter;

    private SearchToolbarComponent component;

    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, SearchToolbarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // from_library is true only for a LibraryActivity caller; a RingtonesSearchActivity caller
        // also sends search_case and its current query, so the query can be edited and sent back.
        intent.putExtra("from_library", activity instanceof LibraryActivity);

        if (activity instanceof RingtonesSearchActivity) {
            intent.putExtra("search_case", true);
            intent.putExtra("search_query", ((RingtonesSearchActivity) activity).getSearchQuery());
        }
        // Started for a result so SearchPresenter.returnResult can reach the calling activity.
        activity.startActivityForResult(intent, 111);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void buildComponent(AppComponent2 AppComponent2, Bundle savedInstanceState) {
        // The module is given this activity, so the presenter it provides is bound to it.
        component = DaggerSearchToolbarComponent.builder()
                .module(new SearchToolbarModule(this))
                .appComponent(AppComponent2)
                .build();

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_suggestions);
        // The theme's window action bar is what makes onCreateOptionsMenu run; the screen shows its
        // own SearchToolbar instead.
        getSupportActionBar().hide();
        // Injection needs component to have been set by buildComponent before this point.
        component.inject(this);

        findViewById(R.id.toolbar).setOnClickListener(v -> presenter.closeScreen());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        presenter.setSearchView((SearchView) findViewById(R.id.searchView));
        presenter.bindToolbar((Toolbar) findViewById(R.id.toolbar));
        presenter.setRootLayout(findViewById(R.id.rootLayout));
        presenter.setSuggestionsView((RecyclerView) findViewById(R.id.rvSuggestions));
        // searchCase is set before initSearchView; fromLibrary is set after it, which works
        // because it is read only when a query is submitted.
        presenter.setSearchCase(getIntent().getBooleanExtra("search_case", false));

        presenter.initSearchView(getIntent().getStringExtra("search_query"));
        presenter.setFromLibrary(getIntent().getBooleanExtra("from_library", false));
        return true;
    }
}
