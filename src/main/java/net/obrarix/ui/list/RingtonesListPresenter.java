/*
 * Drives a paged ringtone list screen: it loads a page from the data source, requests ads sized to
 * that page, binds or extends the list adapter, and manages the banner and the ringtone-change
 * receiver. start() registers the receiver and, when online with an ad container, subscribes to
 * purchase eligibility; each emission drops the adapter and reloads from page zero. loadData()
 * chains fetchPage, the ad loader's subject and ListStateUpdater into onDataLoaded, with errors
 * going to createErrorHandler. ListActionsHandler and RingtoneChangeReceiver share its adapter,
 * view and disposables. setView must be called before start or loadData.
 */
package net.obrarix.ui.list;

import android.content.BroadcastReceiver;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import app.ads.ActivityScreens;
import app.ads.BannerAdHelper;
import app.ads.feed.AdItem;
import app.ads.feed.AdLoader;
import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.obrarix.client.ConnectionChecker;
import net.obrarix.reporting.AnalyticsReporter;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.paging.source.DataSource2;
import net.obrarix.ui.paging.source.FilteredSource;
import net.obrarix.ui.paging.source.ListSource;
import net.obrarix.ui.paging.source.PagedSource;
import net.obrarix.ui.paging.source.SearchSource;
import net.obrarix.ui.ringtonelist.AdPositioner;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.search.RingtonesSearchActivity;
import net.obrarix.utils.KeyboardUtils;
import net.obrarix.utils.Logger;

public class RingtonesListPresenter<T> {

    /**
     * Current banner; attachAd replaces it with what BannerAdHelper.updateBanner returns, and
     * clearAds destroys it.
     */
    private AdView adView;
    /**
     * Set through setFooterView, but bindAdapter installs it as the adapter's header view.
     */
    private View footerView;

    /**
     * Null until the first page is bound and again after detachAdapter or release; most callers
     * check it first.
     */
    protected TwoLineListAdapter adapter;

    public AppCompatActivity activity;
    protected ListScreenController view;
    protected String title;
    protected RingtonesRepository repository;
    protected PurchaseChecker connectivity;
    protected DataSource2 dataSource;
    /**
     * Used only by SearchSource and the empty-result search report.
     */
    protected String query = "";
    /**
     * -1 until setCategoryId; passed to FilteredSource.loadByCategory.
     */
    protected long categoryId = -1;

    private AdPositioner adPositioner;
    protected CompositeDisposable disposables;
    /**
     * Last eligibility value, false until the first emission; it goes to the ad loader and the
     * banner helper.
     */
    private boolean connected;
    private boolean featured;
    /**
     * Once onEndReached sets it, later bindAdapter calls leave out the FAB footer.
     */
    private boolean endReached;
    private AdLoader loader;
    private BroadcastReceiver receiver;

    public RingtonesListPresenter(AppCompatActivity activity, String title, RingtonesRepository repository, PurchaseChecker connectivity, DataSource2<T> dataSource) {
        this.activity = activity;
        this.title = title;
        this.repository = repository;
        this.connectivity = connectivity;
        this.dataSource = dataSource;

        this.adPositioner = new AdPositioner();
        this.disposables = new CompositeDisposable();
        // The loader is created once per presenter and gets the positioner; setListener swaps the
        // positioner on both.
        this.loader = AdLoader.create(activity, connectivity, ActivityScreens.isSpecialScreen(activity));
        this.loader.setConfig(adPositioner);
        // Built here but registered only in start() and unregistered in release().
        this.receiver = new RingtoneChangeReceiver(this);
    }

    /**
     * Called from onDataLoaded only after the first page is bound, so the handler always finds an
     * adapter.
     */
    private void attachListActions() {
        adapter.setLoadMoreListener(new ListActionsHandler(this));
    }

    /**
     * Each emission discards the adapter and reloads page zero, so items and ads are rebuilt for
     * the new eligibility. Both branches reattach the banner; the ineligible one hides the
     * container first.
     */
    private Disposable observeConnectivity() {
        return connectivity.observeEligibility().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((eligible) -> {
                    // Detaching first makes loadData see a null adapter, so it shows progress and
                    // fetches page 0.
                    detachAdapter();
                    connected = eligible;
                    loadData();
                    if (eligible) {
                        attachAd(view.getAdContainer());
                    } else {
                        view.getAdContainer().setVisibility(View.GONE);
                        attachAd(view.getAdContainer());
                    }
                }, timber.log.Timber::e);
    }

    /**
     * On a first-page failure, meaning no adapter or zero ringtones, the view shows a message; on
     * later pages only the loading row is removed, so the loaded rows stay visible.
     */
    private Consumer<Throwable> createErrorHandler() {
        return error -> {
            if (adapter != null) {
                if (adapter.getRingtonesCount() == 0) {
                    view.showError(ErrorMessages.getErrorMessage(activity, error));
                } else {
                    adapter.removeLoadingItem(true);
                }
            } else {
                view.showError(ErrorMessages.getErrorMessage(activity, error));
            }
            KeyboardUtils.hideKeyboard(view.getRecyclerView());
            timber.log.Timber.e(error);
        };
    }

    /**
     * Saves the page's items into state, asks the loader for ads sized to the page, then switches
     * to the loader's ads subject; each emission of that subject passes through ListStateUpdater
     * to onDataLoaded.
     */
    private Function<List<T>, Observable<? extends List<AdItem>>> createDataMapper(ListState<T> state) {
        return ringtones -> {
            // A null page becomes an empty list so the size() calls below cannot throw.
            if (ringtones == null) {
                ringtones = new ArrayList<>();
            }

            Logger.info("LOADING", "load data size " + ringtones.size());
            state.setItems(ringtones);
            loader.requestAds(ringtones.size(), connected);
            return loader.getAdsSubject();
        };
    }

    /**
     * start() subscribes to eligibility only when this holds.
     */
    private boolean hasView() {
        return view.getAdContainer() != null;
    }

    private boolean isFeatured() {
        return featured;
    }

    /**
     * Removes the banner from its container before destroying it; adView is null afterwards, so a
     * second call does nothing.
     */
    private void clearAds() {
        if (adView != null) {
            view.getAdContainer().removeAllViews();
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Releases the player while the adapter still exists, then the ads, then the adapter and its
     * context, then clears subscriptions and unregisters the receiver.
     */
    private void release() {
        cancelPendingRequests();
        clearAds();
        if (adapter != null) {
            adapter.destroyAds();
            adapter.setContext(null);
            adapter = null;
        }
        if (disposables != null) {
            // clear() rather than dispose() leaves the composite usable if start() runs again.
            disposables.clear();
        }
        unregisterReceiver();
        footerView = null;
    }

    /**
     * Any exception from the player release is ignored so release() always goes on.
     */
    private void cancelPendingRequests() {
        try {
            if (adapter != null) {
                adapter.getPlayer().release();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unbinds from the RecyclerView before dropping the reference; stopLoading runs while the
     * adapter is still set because it calls into it.
     */
    public void detachAdapter() {
        view.getRecyclerView().setAdapter(null);
        if (adapter != null) {
            stopLoading();
            adapter.setLoadMoreListener(null);
            adapter = null;
        }
    }

    /**
     * Builds a fresh adapter each time; getFooterView supplies its header, and the FAB is its
     * footer until the end is reached.
     */
    protected void bindAdapter() {
        adapter = createAdapter();
        adapter.setAdPositioner(adPositioner);
        adapter.setHeaderView(getFooterView());

        if (!endReached) {
            adapter.setFooterView(view.getFab());
        }
        view.getRecyclerView().setAdapter(adapter);
    }

    /**
     * The result counts as page one when there is no adapter or it holds no ringtones. Page one
     * binds a new adapter; later pages first drop the loading row and reset the loading flag. A
     * page shorter than AdPositioner.DEFAULT_INTERVAL disables pagination afterwards.
     */
    protected void onDataLoaded(ListState<T> state) {
        try {
            view.hideProgress();
            boolean pageOne = (adapter == null || adapter.getRingtonesCount() == 0);
            if (pageOne) {
                if (activity instanceof RingtonesSearchActivity) {
                    ((RingtonesSearchActivity) activity).setFeatured(isFeatured());
                }
                if (state.isEmpty()) {
                    // Reported only for an empty first page, with the current query and featured
                    // flag.
                    AnalyticsReporter.reportSearch(activity, isFeatured(), query);
                }
                bindAdapter();
            } else {
                if (adapter == null) {
                    return;
                }
                adapter.removeLoadingItem(false);
                adapter.resetLoadingFlag();
            }
            adapter.appendPage(state);
            if (state.hasMore()) {
                adapter.setPaginationDisabled(true); // page is incomplete
            }
            // Listener wiring and the empty view happen once, after the adapter has taken the
            // first page.
            if (pageOne) {
                attachListActions();
                if (state.isEmpty()) {
                    view.showEmpty();
                }
            }
        } catch (Exception e) {
            // Any failure while applying the page is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * The loader uses the new positioner at once; the adapter gets it at the next bindAdapter.
     */
    public void setListener(AdPositioner positioner) {
        this.adPositioner = positioner;
        loader.setConfig(positioner);
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setView(ListScreenController view) {
        this.view = view;
    }

    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    protected TwoLineListAdapter createAdapter() {
        return new TwoLineListAdapter<>(activity, view.getRecyclerView(), title, isFeatured());
    }

    public TwoLineListAdapter getAdapter() {
        return adapter;
    }

    public PurchaseChecker getConnectivity() {
        return connectivity;
    }

    public View getFooterView() {
        return footerView;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Maps the adapter's ringtone count to a page index and dispatches on the data source's
     * interface in this order. Count 0 or 1 gives page 0, any larger count gives count minus one:
     * 21 gives 20.
     */
    @SuppressWarnings("unchecked")
    protected Single<List<T>> fetchPage(int currentSize) {
        int pageNumber = currentSize == 0 ? 0 : currentSize - 1;

        if (dataSource instanceof ListSource) {
            // A ListSource gives its whole list for page 0 and an empty list for any later page.
            Single source = pageNumber == 0 ?
                    ((ListSource) dataSource).loadAll() : Single.just(Collections.emptyList());
            return source;
        }

        if (dataSource instanceof PagedSource) {
            return ((PagedSource) dataSource).loadPage(pageNumber);
        }

        if (dataSource instanceof SearchSource) {
            return ((SearchSource) dataSource).search(query, pageNumber);
        }

        if (dataSource instanceof FilteredSource) {
            // Category pages are requested 20 items at a time.
            return ((FilteredSource) dataSource).loadByCategory(getCategoryId(), pageNumber, 20);
        }

        // A source of none of the four kinds yields an empty page.
        return Single.just(Collections.emptyList());
    }

    public ListScreenController getView() {
        return view;
    }

    /**
     * Hides the FAB and records the end so rebuilt adapters leave it out as footer.
     */
    public void onEndReached() {
        view.hideFab();
        endReached = true;
    }

    /**
     * Progress shows only when no adapter is bound, which means a first page. Each call builds its
     * own ListState, which the chain fills: items in createDataMapper, ads in ListStateUpdater.
     */
    public void loadData() {
        if (adapter == null) {
            view.showProgress();
        }
        int currentSize = adapter == null ? 0 : adapter.getRingtonesCount();

        final ListState<T> state = new ListState<>();
        Disposable disposable = fetchPage(currentSize)
                .toObservable()
                .flatMap(createDataMapper(state))
                .map(new ListStateUpdater(state))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, createErrorHandler());
        // Tracked so release() cancels an in-flight load.
        disposables.add(disposable);
    }

    public void attachAd(ViewGroup banner) {
        // The helper gets the current banner and the eligibility flag and returns the banner to
        // keep.
        adView = BannerAdHelper.updateBanner(connected, adView, banner);
    }

    /**
     * Offline at start shows the network message through a plain IOException and skips the
     * eligibility subscription, so no data loads until start runs again.
     */
    public void start() {
        registerReceiver();
        if (!ConnectionChecker.isOnline(activity)) {
            view.showError(ErrorMessages.getErrorMessage(activity, new IOException()));
        } else {
            if (hasView()) {
                disposables.add(observeConnectivity());
            }
        }
    }

    /**
     * Refreshes the adapter's header; any failure, including a null adapter, is ignored.
     */
    public void stopLoading() {
        try {
            adapter.refreshHeader();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Only intents with the LocalBroadcasts action reach the receiver.
     */
    protected void registerReceiver() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, LocalBroadcasts.FILTER);
    }

    /**
     * Call from the host's teardown; afterwards the adapter and the banner are null.
     */
    public void destroy() {
        release();
    }
}
