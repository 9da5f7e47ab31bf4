/*
 * Shows ringtone search results in a two-column grid with a banner header and ads mixed in,
 * reloading whenever the query changes. setQuery stores a new query and schedules refresh, which
 * clears the list and fetches from offset 0. Scrolling near the end and the state layout's retry
 * both go through loadFirstPageIfEmpty, which refreshes when nothing is loaded and otherwise
 * appends the next page. Each request first cancels the one before it, so only the newest response
 * reaches the adapter.
 */
package net.obrarix.ui.search;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.ads.AdsAdapter;
import net.obrarix.ads.AdsFactory;
import net.obrarix.ads.AdsProvider;
import net.obrarix.app.AudikoApp;
import net.obrarix.common.AdAwareItemDecoration;
import net.obrarix.common.AdAwareSpanSizeLookup;
import net.obrarix.common.EndlessScrollListener;
import net.obrarix.common.ErrorMessages;
import net.obrarix.common.LoadState;
import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.data.repositories.ringtones.RingtoneRepository;
import net.obrarix.pro.R;
import net.obrarix.ui.main.ProductBannerView;
import net.obrarix.ui.main.RingtonesAdapter;
import net.obrarix.ui.misc.HeaderAdapter;
import net.obrarix.ui.misc.StateLayout;
import net.obrarix.ui.ringtone.RingtoneActivity;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import reporting.log.ErrorLogger;

public class RingtonesSearchContentLayout extends FrameLayout {

  private final RingtonesAdapter adapter;
  private final AdsAdapter adsAdapter;
  private final StateLayout stateLayout;
  /**
   * The same list is handed to the adapter; its size serves as the next page's offset and shows
   * whether anything is loaded.
   */
  private final ArrayList<RingtoneMini> ringtones;
  private final RingtoneRepository repository;
  private final RecyclerView recyclerView;

  private String query;

  private Subscription subscription = Subscriptions.a();

  public RingtonesSearchContentLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.layout_ringtones_search, this);

    AudikoApp app = AudikoApp.get(context);
    repository = app.getComponent().ringtoneRepository();

    ringtones = new ArrayList<>();

    LoadState loadState = new LoadState();
    adapter = new RingtonesAdapter(ringtones, loadState, this::onRingtoneClick);
    adsAdapter = AdsFactory.create(context, new AdsProvider(context), adapter);

    // The adapters are layered: ringtone rows sit inside the ads adapter, which sits inside a
    // header adapter holding the banner; the grid, span lookup and decoration all get the outer
    // layers.
    HeaderAdapter headerAdapter = new HeaderAdapter(adsAdapter);
    headerAdapter.addHeaderView(new ProductBannerView(context));

    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
    layoutManager.setSpanSizeLookup(new AdAwareSpanSizeLookup(headerAdapter, adsAdapter, loadState));
    AdAwareItemDecoration itemDecoration = new AdAwareItemDecoration(headerAdapter, adsAdapter);

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(headerAdapter);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addOnScrollListener(new EndlessScrollListener(
        layoutManager, adapter, 20, this::onLoadMore));

    stateLayout = (StateLayout) findViewById(R.id.state_layout);
    stateLayout.setCallbacks(this::reload);
  }

  final void onRingtoneClick(int position, RingtoneMini ringtone) {
    RingtoneActivity.start(getContext(), ringtone.getId(), "default");
  }

  final void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
    // page and totalItemsCount are ignored; the offset comes from the list size instead.
    loadFirstPageIfEmpty();
  }

  public void setQuery(String query) {
    // query must not be null; repeating the current query does nothing, so no request is sent for
    // it.
    if (!query.equals(this.query)) {
      this.query = query;
      postOnAnimationDelayed(this::refresh, 50L);
    }
  }

  final void refresh() {
    loadResults(true);
  }

  final void reload() {
    loadFirstPageIfEmpty();
  }

  private void loadFirstPageIfEmpty() {
    boolean firstLoad = ringtones.size() == 0;
    // With 0 items this refreshes from offset 0 and shows the loading state; with 40 items it
    // calls search(query, 40) and appends the results.
    loadResults(firstLoad);
  }

  private void loadResults(final boolean refresh) {
    if (refresh) {
      adapter.clear();
      recyclerView.scrollToPosition(0);
      stateLayout.showLoading();
    }
    // Cancelling here stops a slower earlier response from being added after a newer one.
    subscription.unsubscribe();
    subscription = repository.search(query, refresh ? 0 : ringtones.size())
        .b(Schedulers.d())
        .a(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<List<RingtoneMini>>() {
          @Override
          public void onSuccess(List<RingtoneMini> ringtones) {
            if (refresh) {
              stateLayout.showContent();
            }
            adapter.addItems(ringtones);
          }

          @Override
          public void onError(Throwable error) {
            // Errors on appended pages leave the current results on screen; every error is logged
            // either way.
            if (refresh) {
              stateLayout.showError(ErrorMessages.forError(error));
            }
            ErrorLogger.log(error);
          }
        });
  }

  @Override
  protected void onDetachedFromWindow() {
    subscription.unsubscribe();
    super.onDetachedFromWindow();
  }

}
