/*
 * Shows search results for a query through a RingtonesListPresenter. The presenter's source is
 * search(), which returns ringtones and, on the first request, song rows appended after them.
 * songsCount carries how many songs that first request added, so later ringtone offsets can leave
 * them out. The query comes from the intent, or from the suggestions screen through
 * onActivityResult. A new query restarts the list from page 0, which also recomputes songsCount.
 */
package net.obrarix.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.paging.source.SearchSource;
import net.obrarix.ui.search_suggestions.SearchToolbarActivity;

/**
 * Ringtone search results, paged through RingtonesRepository.queryRingtones, with the first few
 * songs for the query (TrackApi, tracks/cc) after the first page of ringtones; a song row opens
 * the editor on it (ItemClickHandler, source "search_tracks"). A tap on the toolbar
 * opens the suggestions screen (request 111); the query it returns replaces this one and the list
 * reloads from its first page.
 */
public class RingtonesSearchActivity extends BaseActivity {
    private static final String EXTRA_QUERY = "query";
    private static final String EXTRA_FROM_LIBRARY = "from_library";
    /**
     * Passed to queryTracks with offset 0, so song rows come only from the first request.
     */
    private static final int SONGS_LIMIT = 5;

    RingtonesListPresenter<Object> presenter;
    private AppComponent2 appComponent;
    private Toolbar toolbar;
    private String query;
    private boolean featured;
    /**
     * Song rows shown on the first page; later ringtone offsets leave them out.
     */
    private int songsCount;

    public static void start(Context context, String query) {
        launch(context, query, false);
    }

    public static void startFromLibrary(Activity activity, String query) {
        launch(activity, query, true);
    }

    private static void launch(Context context, String query, boolean fromLibrary) {
        Intent intent = new Intent(context, RingtonesSearchActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_FROM_LIBRARY, fromLibrary);
        context.startActivity(intent);
    }

    @Override
    protected void buildComponent(AppComponent2 component, Bundle savedInstanceState) {
        this.appComponent = component;
    }

    /**
     * Needs the layout set: the view controller looks up android.R.id.content.
     */
    private RingtonesListPresenter<Object> createPresenter() {
        // The presenter calls search() with the current query and a page value for each load.
        RingtonesListPresenter<Object> listPresenter = new RingtonesListPresenter<>(this, "search_ringtones",
                appComponent.ringtonesRepository(), appComponent.purchaseChecker(),
                (SearchSource<Object>) this::search);
        listPresenter.setView(new ListScreenController<>((ViewGroup) findViewById(android.R.id.content), listPresenter));
        return listPresenter;
    }

    /**
     * One page of results. page is the presenter's offset (rows loaded so far less one, 0 for the
     * first page); the first page also asks for the songs, and a failed song search only leaves
     * them out.
     */
    private Single<List<Object>> search(String searchQuery, int page) {
        // Any page above 0 asks for ringtones only, with no songs.
        if (page > 0) {
            // The offset subtracts the song rows already shown. Example: page 25 with songsCount 5
            // asks from offset 20. The result is floored at 0, so page 3 with songsCount 5 asks
            // from offset 0. The results are copied into a new List<Object> to fit the source's
            // element type.
            return appComponent.ringtonesRepository().queryRingtones(searchQuery, Math.max(0, page - songsCount))
                    .map(ArrayList<Object>::new);
        }
        // firstOrError takes the first response, and an empty stream becomes an error. Null data
        // or null tracks give an empty list. onErrorReturnItem turns any error into an empty list,
        // so a song failure never fails the page.
        Single<List<SongSummary>> songs = appComponent.getSearchService().queryTracks(searchQuery, SONGS_LIMIT, 0)
                .firstOrError()
                .map(response -> response.getData() == null || response.getData().getTracks() == null
                        ? Collections.<SongSummary>emptyList() : response.getData().getTracks())
                .onErrorReturnItem(Collections.emptyList());
        // zip waits for both results, and an error in the ringtone query fails the whole page.
        // Ringtones come first and songs follow.
        return Single.zip(appComponent.ringtonesRepository().queryRingtones(searchQuery, 0), songs, (ringtones, tracks) -> {
            List<Object> items = new ArrayList<>(ringtones);
            items.addAll(tracks);
            // songsCount is overwritten only here, on a page-0 load, so a new query resets it.
            songsCount = tracks.size();
            return items;
        });
    }

    public String getSearchQuery() {
        return query;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    private void showQuery() {
        toolbar.setTitle(TextUtils.isEmpty(query) ? getString(R.string.search_hint) : query);
    }

    @Override
    public RingtonesListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_search_toolbar);
        query = getIntent().getStringExtra(EXTRA_QUERY);
        // A missing extra becomes "", so showQuery shows the search hint and the presenter never
        // gets a null query at start.
        if (query == null) {
            query = "";
        }
        presenter = createPresenter();
        // The query is set before start() so the first load already uses it.
        presenter.setQuery(query);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setOnClickListener(v -> SearchToolbarActivity.start(this));
        showQuery();
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra read below may be null; showQuery treats null like an empty query and shows
        // the hint.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            query = data.getStringExtra("search_result_query");
            showQuery();
            // The new query is set before loadData so the reload uses it. detachAdapter and
            // hideEmpty clear the previous results and any empty state first.
            presenter.setQuery(query);
            presenter.detachAdapter();
            presenter.getView().hideEmpty();
            presenter.loadData();
        }
    }

    @Override
    protected String getScreenName() {
        return "search_ringtones";
    }
}
