/*
 * Carries out list actions for one presenter by reaching into its repository, adapter, view and
 * disposables. A favorite change runs the repository call, then on the main thread broadcasts it
 * through LocalBroadcasts so receivers such as RingtoneChangeReceiver update their rows. Each
 * subscription joins the presenter's composite, so the presenter's release() cancels it.
 */
package net.obrarix.ui.list;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class ListActionsHandler implements ListActions {

    private final RingtonesListPresenter presenter;

    public ListActionsHandler(RingtonesListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void removeFavorite(long localId) {
        Disposable disposable = presenter.repository.removeFromFavorite(localId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> LocalBroadcasts.sendRingtoneChanged(presenter.activity, localId, false), Timber::e);
        // Kept in the presenter's composite so release() disposes it with the screen's other work.
        presenter.disposables.add(disposable);
    }

    @Override
    public void addFavorite(long id) {
        Disposable disposable = presenter.repository.addToFavorite(id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    LocalBroadcasts.sendRingtoneChanged(presenter.activity, id, true);
                    // Runs only on success; a failure is only logged, with no broadcast and no
                    // snackbar.
                    presenter.getView().showAddedSnackbar();
                }, Timber::e);
        presenter.disposables.add(disposable);
    }

    @Override
    public void refresh() {
        // Ads are dropped before reloading so the reloaded page requests a fresh set. The loading row
        // counts as one ringtone, so the next page starts right after the loaded ones.
        presenter.getAdapter().destroyAds();
        presenter.getAdapter().addLoadingItem();
        // loadData takes the page index from adapter.getRingtonesCount(), so the loading row must
        // be added before this call.
        presenter.loadData();
    }

    @Override
    public void showLoading() {
        // Delegates to the view's empty state.
        presenter.getView().showEmpty();
    }
}
