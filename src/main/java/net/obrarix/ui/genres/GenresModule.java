/*
 * Builds the objects the genres component supplies: a GenresRepository made from an empty source
 * and an API source, and a GenresPresenter tied to the activity held here. providePresenter reads
 * views from that activity, so it may only run after the activity's content view exists.
 */
package net.obrarix.ui.genres;

import android.app.Application;
import android.view.ViewGroup;

import app.purchase.PurchaseChecker;
import app.genres.data.ApiGenresSource;
import app.genres.data.EmptyGenresSource;
import app.genres.data.GenresRepository;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.client.api.ApiClient;
import net.obrarix.client.v3.pojo.Genre;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.paging.source.ListSource;

public class GenresModule {

    private GenresActivity activity;

    public GenresModule(GenresActivity activity) {
        this.activity = activity;
    }

    GenresPresenter providePresenter(RingtonesRepository repository,
                                     GenresRepository dataSource,
                                     PurchaseChecker purchaseChecker) {
        // The ListSource lambda calls genresList each time it is asked, so every load goes back to
        // the repository instead of reusing a fixed list.
        GenresPresenter presenter = new GenresPresenter(activity, "genres", repository, purchaseChecker,
                (ListSource<Genre>) () -> dataSource.genresList());
        // The presenter and controller point at each other. The controller keeps the presenter for
        // its retry and snackbar clicks, and the presenter receives the controller as its view.
        presenter.setView(new ListScreenController<>((ViewGroup) activity.findViewById(android.R.id.content), presenter));
        return presenter;
    }

    GenresRepository provideDataSource(Application application, ApiClient apiClient) {
        EmptyGenresSource emptyGenresSource = new EmptyGenresSource(application);
        ApiGenresSource apiGenresSource = new ApiGenresSource(application, apiClient);
        return new GenresRepository(emptyGenresSource, apiGenresSource);
    }
}
