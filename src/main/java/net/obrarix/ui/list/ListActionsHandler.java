package net.obrarix.ui.list;

import io.reactivex.disposables.b;

import k.a.a;

public class ListActionsHandler implements ListActions {

    private final RingtonesListPresenter presenter;

    public ListActionsHandler(RingtonesListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void removeFavorite(long localId) {
        // After removal, the broadcast lets every registered receiver update its mine state for
        // this id.
        b disposable = presenter.repository.removeFromFavorite(localId)
                .k(io.reactivex.w.a.b())
                .h(io.reactivex.q.b.a.a())
                .i(() -> LocalBroadcasts.sendRingtoneChanged(presenter.activity, localId, false), a::c);
        // Added to the presenter's disposables together with its other subscriptions.
        presenter.disposables.c(disposable);
    }

    @Override
    public void addFavorite(long id) {
        io.reactivex.disposables.b disposable = presenter.repository.addToFavorite(id)
                .h(io.reactivex.q.b.a.a())
                .i(() -> {
                    LocalBroadcasts.sendRingtoneChanged(presenter.activity, id, true);
                    // The snackbar appears only for additions, not removals.
                    presenter.getView().showAddedSnackbar();
                }, a::c);
        presenter.disposables.c(disposable);
    }

    @Override
    public void refresh() {
        // Ads are dropped before reloading so the reloaded page requests a fresh set.
        presenter.getAdapter().clearAds();
        presenter.loadData();
    }

    @Override
    public void showLoading() {
        // Shows the empty view. No progress indicator is shown here.
        presenter.getView().showEmpty();
    }
}
