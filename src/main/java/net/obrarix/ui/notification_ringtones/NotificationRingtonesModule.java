/*
 * Builds the notification list presenter for the given activity. It feeds the presenter the
 * repository's notification ringtones as a paged source and attaches a list screen controller over
 * the activity's content view.
 */
package net.obrarix.ui.notification_ringtones;

import android.view.ViewGroup;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.PagedSource;
import net.obrarix.ui.lists.ListScreenController;

public class NotificationRingtonesModule {

    private NotificationRingtonesActivity activity;

    public NotificationRingtonesModule(NotificationRingtonesActivity activity) {
        this.activity = activity;
    }

    RingtonesListPresenter providePresenter(RingtonesRepository interactor, PurchaseChecker purchaseChecker) {
        RingtonesListPresenter presenter = new RingtonesListPresenter<>(activity, "notification", interactor, purchaseChecker, (PagedSource<RingtoneMini>) interactor::getNotificationsRingtones);
        // The controller wraps the activity's android.R.id.content view, so the activity's layout
        // must be set before this runs for the controller to see it.
        presenter.setView(new ListScreenController<>((ViewGroup)activity.findViewById(android.R.id.content), presenter));
        return presenter;
    }

}
