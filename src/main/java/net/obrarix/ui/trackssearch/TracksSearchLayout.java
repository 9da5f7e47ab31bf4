/*
 * Shows track search results in a two-column grid, loading 20 tracks per request from the tracks
 * service. Text typed in the search box goes through onQueryChanged and search. These replace any
 * earlier search subscription and then call resetSearch on the main thread, which cancels the
 * running request, empties the adapter and calls loadNextPage from offset 0. The adapter's item
 * count is the offset. So only a first page switches between the loading, empty, content and error
 * states, while a call with items already shown only appends. The search and track subscriptions
 * are unsubscribed when the view leaves the window.
 */
package net.obrarix.ui.trackssearch;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.obrarix.app.AudikoApp;
import net.obrarix.common.ErrorMessages;
import net.obrarix.common.LoadState;
import net.obrarix.data.domain.TracksResponse;
import net.obrarix.data.repositories.tracks.Repository;
import net.obrarix.data.services.TracksService;
import net.obrarix.di.AppComponent;
import net.obrarix.editor.AudikoEditActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.ui.misc.SearchBox;
import net.obrarix.ui.misc.StateLayout;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.KeyboardUtils;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class TracksSearchLayout extends FrameLayout {
  private final ColorManager colorManager;
  private final SearchQueryCache cache;

  private final SearchBox searchBox;
  private final RecyclerView recyclerView;

  private final Repository repository;
  private final TracksService tracksService;
  private final AudikoFilesManager filesManager;

  private final TracksAdapter adapter;
  private final StateLayout stateLayout;
  private Subscription searchSubscription = Subscriptions.a();
  private Subscription pendingSubscription = Subscriptions.a();
  private Subscription tracksSubscription = Subscriptions.a();

  /**
   * Holds the current search text; it is null until the first query arrives, so the constructor's
   * first load passes null to the cache and the service.
   */
  private String query;

  public TracksSearchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_tracks_search_content, this);

    AppComponent appComponent = AudikoApp.get(context).getComponent();
    this.filesManager = appComponent.filesManager();
    this.repository = appComponent.repository();
    this.tracksService = appComponent.tracksService();
    this.colorManager = new ColorManager();
    this.cache = new SearchQueryCache();

    this.searchBox = (SearchBox) findViewById(R.id.search_box);
    searchBox.setQueryChangeListener(this::onQueryChanged);

    ArrayList<TrackItem> initialCollection = new ArrayList<>();
    LoadState loadState = new LoadState();
    // The click callback looks the track up by position in the same list object that is handed to
    // the adapter.
    adapter = new TracksAdapter(initialCollection, loadState,
        position -> openTrackAt(initialCollection, position));

    // Two columns: ordinary track cells take one column each, and the row that loadState reports
    // as the loader takes both.
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // The loader row spans both columns
        return loadState.isLoaderPosition(position) ? 2 : 1;
      }
    });
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.addItemDecoration(new TracksItemDecoration());
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any drag or fling takes focus off the search field and hides the keyboard; the focus
        // check skips this when the field is already unfocused.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
          if (searchBox.getSearchInput().isFocused()) {
            searchBox.getSearchInput().clearFocus();
            KeyboardUtils.hideKeyboard(searchBox.getSearchInput());
          }
        }
      }
    });
    this.stateLayout = (StateLayout) findViewById(R.id.state_layout);
    // Retry from the state layout calls reload, which requests the page at the current item count.
    stateLayout.setCallbacks(this::reload);
    loadNextPage();
  }

  /**
   * The position indexes the list shared with the adapter, so a position past its end makes
   * ArrayList.get throw.
   */
  final void openTrackAt(ArrayList<TrackItem> collection, int position) {
    openEditor(collection.get(position));
  }

  private void openEditor(TrackItem track) {
    AudikoEditActivity.start(getContext(), track, "default");
  }

  private void search(final String keyword) {
    // The keyword is stored here because resetSearch ignores its argument, and loadNextPage reads
    // this field instead.
    this.query = keyword;
    // A newer query cancels the pending restart of the search
    this.searchSubscription.unsubscribe();
    searchSubscription = Observable.just(keyword)
        .b(400L, TimeUnit.MILLISECONDS, Schedulers.d())
        .b(Schedulers.d())
        .a(AndroidSchedulers.mainThread())
        .subscribe(this::resetSearch);
  }

  /**
   * The in-flight page is cancelled before the clear, so an answer for the old query cannot be
   * appended afterwards. The emptied adapter then makes loadNextPage treat the request as a first
   * page at offset 0.
   */
  final void resetSearch(String s) {
    tracksSubscription.unsubscribe();
    adapter.clear();
    recyclerView.scrollToPosition(0);
    loadNextPage();
  }

  private void loadNextPage() {
    // The adapter's item count is the offset sent to the service; for example, a count of 20
    // requests tracks starting at 20, and a count of 0 marks the first page.
    final int offset = adapter.getItemCount();
    final boolean firstPage = offset == 0;
    if (firstPage) {
      // Only a first page records the query in the cache and shows the loading state.
      cache.put(query);
      stateLayout.showLoading();
    }
    // The response is unpacked by extractTracks and turned into TrackItems by colorize before it
    // reaches the main thread. The subscription is kept so that resetSearch and detaching can
    // cancel it.
    tracksSubscription = tracksService
        .queryTracks(query, 20, offset)
        .b(Schedulers.d())
        .b(TracksSearchLayout::extractTracks)
        .b(this::colorize)
        .a(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<List<TrackItem>>() {
          @Override
          public void onSuccess(List<TrackItem> tracks) {
            if (firstPage) {
              // An empty first page shows the empty-list label and returns without touching the
              // adapter; an empty later page just appends nothing.
              if (tracks.size() == 0) {
                stateLayout.showEmpty(TracksSearchLayout.this.getContext().getString(R.string.labels_empty_list));
                return;
              } else {
                stateLayout.showContent();
              }
            }
            adapter.addItems(tracks);
          }

          @Override
          public void onError(Throwable error) {
            // Errors on later pages are dropped, and the tracks already shown stay in place.
            if (firstPage) {
              stateLayout.showError(ErrorMessages.fromThrowable(error));
            }
          }
        });
  }

  /**
   * Casts the response data to TracksResponse.Data and returns its untyped track list for
   * colorize.
   */
  static final List extractTracks(TracksResponse response) {
    return ((TracksResponse.Data) response.getData()).getTracks();
  }

  /**
   * Maps the raw tracks to TrackItem values with the one colorManager this layout owns.
   */
  final List<TrackItem> colorize(List tracks) {
    return TrackItemMapper.map(tracks, colorManager);
  }

  /**
   * Only asks the search box for its initial focus; the query and the shown tracks are not changed
   * here.
   */
  public void clearSearch() {
    searchBox.requestInitialFocus();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancels the search and page subscriptions so that no callback reaches the view after it is
    // detached.
    pendingSubscription.unsubscribe();
    searchSubscription.unsubscribe();
    tracksSubscription.unsubscribe();
    super.onDetachedFromWindow();
  }

  final void reload() {
    loadNextPage();
  }

  final void onQueryChanged(String s) {
    search(s);
  }
}
