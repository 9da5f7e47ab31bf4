/*
 * Reuses the ringtone list presenter for Genre items, overriding only the adapter so that rows
 * show genres. createAdapter reads view.getRecyclerView, so the view must be set before the
 * adapter is created.
 */
package net.obrarix.ui.genres;

import androidx.appcompat.app.AppCompatActivity;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.client.v3.pojo.Genre;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.DataSource2;

public class GenresPresenter extends RingtonesListPresenter<Genre> {

    public GenresPresenter(AppCompatActivity activity, String title, RingtonesRepository repository,
                           PurchaseChecker purchaseChecker, DataSource2<Genre> dataSource) {
        super(activity, title, repository, purchaseChecker, dataSource);
    }

    @Override
    protected TwoLineListAdapter createAdapter() {
        // The title passed to the constructor, "genres" when built by GenresModule, becomes the
        // adapter's prefix.
        return new GenresAdapter(activity, view.getRecyclerView(), title);
    }
}
