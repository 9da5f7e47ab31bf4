/*
 * Drives the search-suggestion screen: it takes text typed into a SearchView, fetches matching
 * suggestions from the repository after a pause in typing, and shows them in a RecyclerView. On
 * submit it either returns the query to the caller or opens the results screen, then finishes the
 * activity. The suggestion pipeline is built in the constructor, but views arrive later through
 * setters, so setSearchView, bindToolbar and setSuggestionsView must run before initSearchView or
 * any text reaching onQueryChanged. currentQuery is shared between the typing path and the results
 * subscriber, which uses it to drop stale results.
 */
package net.obrarix.ui.search_suggestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import app.ringtones.data.RingtonesRepository;

import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.search.RingtonesSearchActivity;
import net.obrarix.utils.KeyboardUtils;
import net.obrarix.utils.Logger;

public class SearchPresenter {

    private SearchToolbarActivity activity;
    private SearchToolbar toolbar;
    private SearchView searchView;
    private RingtonesRepository apiComponent;
    private RecyclerView suggestionsView;
    private View rootLayout;
    /**
     * Holds the trimmed text of the latest change, including changes told to skip searching; it
     * starts empty so no results are accepted before typing.
     */
    private String currentQuery = "";
    /**
     * fromLibrary picks which results launch to use; searchCase means the query is handed back to
     * the caller instead of opening a new results screen.
     */
    private boolean fromLibrary, searchCase;

    /**
     * Receives one trimmed query for each change of two or more characters; the pipeline in
     * setupSuggestionStream turns these into suggestion lists.
     */
    private PublishSubject<String> queryStream;

    public SearchPresenter(SearchToolbarActivity activity, RingtonesRepository apiComponent) {
        this.activity = activity;
        this.apiComponent = apiComponent;

        setupSuggestionStream();
    }

    private void updateSuggestions(List<String> suggestions) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false);
        suggestionsView.setLayoutManager(layoutManager);
        suggestionsView.setHasFixedSize(true);
        suggestionsView.setItemAnimator(null);

        // The first update creates the adapter with the click listener; later ones swap the list
        // in place and redraw every row, since no item-level changes are computed.
        if (suggestionsView.getAdapter() == null) {
            SuggestionsAdapter adapter = new SuggestionsAdapter();
            adapter.setSuggestions(suggestions);
            adapter.setClickListener(suggestionClickListener());
            suggestionsView.setAdapter(adapter);
        } else {
            ((SuggestionsAdapter) suggestionsView.getAdapter()).setSuggestions(suggestions);
            suggestionsView.getAdapter().notifyDataSetChanged();
        }
        // Stretches the list to the full display width by writing the layout params in place on
        // every update.
        suggestionsView.getLayoutParams().width = getSuggestionWidth();
    }

    private void setupSuggestionStream() {
        queryStream = PublishSubject.create();
        // debounce waits until 250 ms pass with no new query, so typing "abc" quickly issues one
        // request for "abc" rather than three. Errors in each request are logged and replaced by
        // an empty stream, so one failed lookup does not end the pipeline; the outer error handler
        // runs only if the pipeline itself fails.
        queryStream
                .debounce(250, TimeUnit.MILLISECONDS)
                .flatMap(searchQuery ->
                        apiComponent.getApiDataSource()
                                .getSuggestions(searchQuery, 10).toObservable()
                                .doOnError(throwable -> Timber.e(throwable, "getSuggestions error " + currentQuery))
                                .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suggestions -> {
                    // Drops late results once the text is under two characters: typing "ab" then
                    // deleting to "a" clears the list at once, and the delayed "ab" result is
                    // ignored because currentQuery is then "a".
                    if (currentQuery.length() >= 2) {
                        updateSuggestions(suggestions);
                    }
                }, throwable -> Timber.e(throwable, "getSuggestions error " + currentQuery));
    }

    @SuppressLint("RestrictedApi")
    private void setupSearchView() {
        // The SearchView's inner text field is fetched by its support-library id to restyle it,
        // which is why RestrictedApi is suppressed.
        SearchView.SearchAutoComplete editText = searchView.findViewById(R.id.search_src_text);
        editText.setHintTextColor(activity.getResources().getColor(R.color.gray_color_material));
        editText.setBackgroundResource(android.R.color.transparent);
        editText.setTextColor(Color.BLACK);
        editText.setThreshold(0);

        LinearLayout searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
    }

    private SuggestionViewHolder.SuggestionClickListener suggestionClickListener() {
        // Setting the query with submit true runs onQueryTextSubmit, so a chosen suggestion takes
        // the same path as a typed search; the click is then tracked with the suggestion as label.
        return suggestion -> {
            searchView.setQuery(suggestion, true);
            EasyTracker.INSTANCE.trackActionWithLabel("suggestion_click", suggestion);
        };
    }

    private int getSuggestionWidth() {
        // Returns the default display's width in pixels as reported by Display.getSize.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.x;
    }

    private void bindRootClick() {
        // The root layout is optional; when set, tapping it closes the screen. Each focus change
        // installs the listener again, which replaces the earlier one.
        if (rootLayout != null) {
            rootLayout.setOnClickListener(view -> closeScreen());
        }
    }

    private void updateToolbarColors(boolean whiteBackground) {
        // Focused search gets a white toolbar with a gray icon, unfocused the primary color with a
        // white icon; only the first AppCompatImageButton child is tinted because the loop stops
        // there.
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundResource(whiteBackground ? android.R.color.white : R.color.colorPrimary);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);

            if (child instanceof androidx.appcompat.widget.AppCompatImageButton) {
                ColorStateList colorStateList;

                int color = whiteBackground ? R.color.gray_color_material : R.color.white;
                colorStateList = ColorStateList.valueOf(ContextCompat.getColor(activity, color));

                ImageViewCompat.setImageTintList(((androidx.appcompat.widget.AppCompatImageButton) child), (colorStateList));
                break;
            }
        }
    }


    /**
     * Stores the query under search_result_query as this activity's RESULT_OK result, for the
     * activity that started it for a result.
     */
    private void returnResult(String query) {
        Intent data = new Intent();
        data.putExtra("search_result_query", query);
        activity.setResult(Activity.RESULT_OK, data);
    }

    public void setSuggestionsView(RecyclerView suggestionsView) {
        this.suggestionsView = suggestionsView;
    }

    public void bindToolbar(Toolbar toolbar) {
        // The cast means only a SearchToolbar may be passed; its back-key callback closes the
        // screen.
        this.toolbar = (SearchToolbar) toolbar;
        this.toolbar.setCallback(this::closeScreen);
    }

    public void clearSuggestions() {
        // Clearing reuses the update path with an empty list, so it also needs suggestionsView
        // set.
        updateSuggestions(new ArrayList<>());
    }

    void closeScreen() {
        // Passing 0 for both animations after finish removes the exit transition, matching the
        // no-animation start.
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public void onQueryChanged(String newText, boolean ignoreSearch) {
        // Trimming first means " a " counts as one character and clears the list instead of
        // searching.
        String searchQuery = newText.trim();
        // Recorded before the ignoreSearch check so the results filter always sees the latest
        // text, even when this call starts no lookup.
        currentQuery = searchQuery;
        if (ignoreSearch) {
            return;
        }
        if (searchQuery.length() >= 2) {
            queryStream.onNext(newText.trim());
            Logger.info("SearchQuery", Thread.currentThread().getName());

        } else {
            clearSuggestions();
        }
    }

    public void initSearchView(String existedQuery) {
        // Focus changes recolor the toolbar and bind the root click that closes the screen.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            bindRootClick();
            updateToolbarColors(hasFocus);

            Logger.info("SearchView", "focus changed " + hasFocus);
        });

        searchView.setOnCloseListener(() -> {
            Logger.info("SearchView", "onClose");

            // A close with text only empties the field; a close on an empty field finishes the
            // screen.
            if (!TextUtils.isEmpty(searchView.getQuery())) {
                searchView.setQuery("", false);
            } else {
                closeScreen();
            }
            return true;
        });

        setupSearchView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only submits show a toast and are consumed without leaving
                // the screen.
                if (TextUtils.isEmpty(query.trim())) {
                    Toast.makeText(activity,
                            R.string.query_shouldnt_be_empty,
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
                searchQuery(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onQueryChanged(newText, false);
                return false;
            }
        });

        // Expanding and focusing the view readies it for typing as soon as the screen opens.
        searchView.setIconified(false);
        searchView.requestFocus();

        // A carried-over query is set without submitting; the text listener is already registered,
        // so this still calls onQueryChanged and fetches suggestions for it.
        if (!TextUtils.isEmpty(existedQuery)) {
            searchView.setQuery(existedQuery, false);
        }
    }

    private void searchQuery(String searchQuery) {
        // The view is collapsed and the keyboard hidden before this screen is left.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        KeyboardUtils.hideKeyboard(searchView);

        // With searchCase the query goes back to the caller; otherwise a results screen is
        // started, its library variant when fromLibrary is set. Either way this screen then
        // finishes.
        if (searchCase) {
            returnResult(searchQuery);
        } else {
            if (fromLibrary) {
                RingtonesSearchActivity.startFromLibrary(activity, searchQuery);
            } else {
                RingtonesSearchActivity.start(activity, searchQuery);
            }
        }
        closeScreen();
    }

    public void setRootLayout(View rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void setFromLibrary(boolean fromLibrary) {
        this.fromLibrary = fromLibrary;
    }

    public void setSearchCase(boolean searchCase) {
        this.searchCase = searchCase;
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }
}
