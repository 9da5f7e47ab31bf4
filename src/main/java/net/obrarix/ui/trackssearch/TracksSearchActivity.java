/*
 * Runs a tracks search screen. A submitted query is stored in the injected presenter, logged, and
 * then the presenter is reset and reloaded. Clearing the field reloads with an empty query, but
 * only when a query had been set. The static starters open this screen with fade animations and an
 * extra that decides whether the search field starts expanded. Pressing back first collapses an
 * expanded field before it leaves the screen.
 */
package net.obrarix.ui.trackssearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import javax.inject.Inject;
import javax.inject.Named;

import net.obrarix.base.activity.ColorCallbacks;
import net.obrarix.di.AppComponent;
import net.obrarix.pro.R;
import net.obrarix.reporting.EventReporter;
import net.obrarix.ui.tracks.TracksPresenter;
import net.obrarix.utils.Strings;

public final class TracksSearchActivity extends ColorCallbacks {

    private TracksSearchComponent component;

    @Inject
    @Named
    TracksPresenter presenter;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks_search);
        // The component is built in setupComponent. The presenter is only usable after this
        // injection, so every presenter call below must come after it.
        component.inject(this);

        // When the extra is missing, this defaults to false and the field starts collapsed.
        final boolean openOnStart = getIntent().getBooleanExtra("open_on_start", false);
        presenter.prepare();
        searchView = (SearchView) findViewById(R.id.searchView);
        if (openOnStart) {
            searchView.setIconified(false);
        }

        ImageView closeBtn = (ImageView) searchView.findViewById(com.facebook.R.id.search_close_btn);
        EditText et = (EditText) findViewById(com.facebook.R.id.search_src_text);
        findViewById(com.facebook.R.id.search_bar).setOnClickListener(view -> expandSearch(view));
        closeBtn.setOnClickListener(view -> clearSearch(et, view));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored before reset and loadData so that the reload uses it.
                // Returning false leaves SearchView's default submit handling in place.
                presenter.setQuery(String.valueOf(searchView.getQuery()));
                reportSearch(String.valueOf(searchView.getQuery()));
                presenter.reset();
                presenter.loadData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackClick(view));
        presenter.start();
    }

    final void expandSearch(View view) {
        searchView.setIconified(false);
    }

    final void clearSearch(EditText et, View view) {
        et.setText("");
        searchView.setQuery("", false);
        searchView.setIconified(true);
        String previousQueryText = presenter.getQuery();
        // This skips a needless reload when the field was already empty. For example, a stored
        // query of "" just collapses the view.
        if (!previousQueryText.equals("")) {
            presenter.reset();
            presenter.setQuery("");
            presenter.loadData();
        }
    }

    final void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected String getScreenName() {
        return "tracks_search_screen";
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation means only the fade-out is played as this screen closes.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void setupComponent(AppComponent appComponent, Bundle savedInstanceState) {
        component = DaggerTracksSearchComponent.builder().tracksSearchModule(new TracksSearchModule(this))
                .appComponent(appComponent).build();
    }

    public static void startSearchOpen(Context context, boolean isSearchMode) {
        // This opens the screen without clearing the stack, and isSearchMode decides whether the
        // field starts expanded.
        startSearchActivity(context , isSearchMode, false);
    }

    public static void startSearch(Context context) {
        // This always starts with the field collapsed and asks setClearStack to clear the task
        // stack.
        startSearchActivity(context, false , true);
    }

    private static void startSearchActivity(Context context, boolean isSearchMode, boolean withClearStack) {
        final Intent mainIntent = setClearStack(new Intent(context, TracksSearchActivity.class), withClearStack);
        mainIntent.putExtra("open_on_start", isSearchMode);
        ActivityCompat.startActivity(context, mainIntent,
                ActivityOptionsCompat.makeCustomAnimation(context,
                        R.anim.fade_in, R.anim.fake_out)
                        .toBundle());
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open field, and only a later press closes the screen.
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public TracksPresenter getPresenter() {
        return presenter;
    }

    public void reportSearch(String query) {
        // A query of "rock" logs "search_tracks_rock". An empty query logs just "search_tracks".
        EventReporter.logEvent("search_tracks" + (!Strings.isEmpty(query) ? "_" + query : ""));
    }
}
