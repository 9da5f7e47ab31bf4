/*
 * Builds the genre screen's presenter around a source that loads ringtones by genre id and page,
 * then attaches a list controller bound to the activity's content view.
 */
package net.obrarix.ui.genres_ringtones;

import android.view.ViewGroup;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.paging.source.FilteredSource;

public class GenreRingtonesModule {

    private GenreRingtonesActivity activity;

    public GenreRingtonesModule(GenreRingtonesActivity activity) {
        this.activity = activity;
    }

    RingtonesListPresenter providePresenter(RingtonesRepository repository, PurchaseChecker analytics) {
        RingtonesListPresenter presenter = new RingtonesListPresenter(activity, "genres",
                repository, analytics, (FilteredSource<RingtoneMini>) (categoryId, page, limit) -> repository.getGenreRingtones(categoryId, page));
        // Needs the activity's content view set already, since findViewById runs here.
        presenter.setView(new ListScreenController<>((ViewGroup) activity.findViewById(android.R.id.content), presenter));
        return presenter;
    }
}
