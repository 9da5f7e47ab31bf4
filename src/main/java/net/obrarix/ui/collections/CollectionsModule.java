/*
 * Builds the collections presenter for the activity it holds. The presenter gets the title
 * "collection", no ringtones repository, and a paged source that asks CollectionsRepository for
 * each page.
 */
package net.obrarix.ui.collections;

import android.view.ViewGroup;

import app.collections.data.CollectionsRepository;
import app.purchase.PurchaseChecker;

import net.obrarix.client.v3.pojo.RingtoneEvent;
import net.obrarix.ui.paging.source.PagedSource;
import net.obrarix.ui.lists.ListScreenController;

public class CollectionsModule {
    private CollectionsActivity activity;

    public CollectionsModule(CollectionsActivity activity) {
        this.activity = activity;
    }

    CollectionsPresenter createPresenter(CollectionsRepository repository, PurchaseChecker purchaseChecker) {
        CollectionsPresenter presenter = new CollectionsPresenter(activity, "collection",
                null, purchaseChecker, (PagedSource<RingtoneEvent>) page -> repository.getCollections(page));

        // The controller wraps android.R.id.content and is passed back with setView, so presenter
        // and controller refer to each other; the content view must already exist.
        ListScreenController<RingtoneEvent> view = new ListScreenController<>(
                (ViewGroup) activity.findViewById(android.R.id.content), presenter);
        presenter.setView(view);

        return presenter;
    }
}
