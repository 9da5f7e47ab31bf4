/*
 * Collections variant of RingtonesListPresenter that changes only which adapter is created,
 * passing every constructor argument straight to the parent.
 */
package net.obrarix.ui.collections;

import androidx.appcompat.app.AppCompatActivity;

import app.ringtones.data.RingtonesRepository;
import app.purchase.PurchaseChecker;

import net.obrarix.client.v3.pojo.RingtoneEvent;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.DataSource2;

public class CollectionsPresenter extends RingtonesListPresenter<RingtoneEvent> {
    public CollectionsPresenter(AppCompatActivity activity,
                                String title,
                                RingtonesRepository ringtonesRepository,
                                PurchaseChecker purchaseChecker,
                                DataSource2<RingtoneEvent> dataSource) {
        super(activity, title, ringtonesRepository, purchaseChecker, dataSource);
    }

    @Override
    protected TwoLineListAdapter createAdapter() {
        // Uses the recycler view of the view set through setView, so that must happen before this
        // runs; title doubles as the adapter's screen name, which is "collection" when built by
        // CollectionsModule.
        return new CollectionsAdapter(activity, view.getRecyclerView(), title);
    }
}
