/*
 * Receives the local ringtone-changed broadcasts and applies each one to the presenter's current
 * adapter, also passing whether the host screen is a UserRingtonesActivity.
 */
package net.obrarix.ui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import net.obrarix.ui.userringtones.UserRingtonesActivity;

public class RingtoneChangeReceiver extends BroadcastReceiver {

    private final RingtonesListPresenter presenter;

    public RingtoneChangeReceiver(RingtonesListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An addition is recognized only by a nonzero id under the added key; anything else, ads
        // events included, is read as a removal using the removed key's id, which defaults to 0.
        boolean isAdded = intent.getLongExtra(LocalBroadcasts.EXTRA_ADDED, 0) != 0;
        long id = intent.getLongExtra(isAdded ? LocalBroadcasts.EXTRA_ADDED : LocalBroadcasts.EXTRA_REMOVED, 0);
        // The adapter is null before the first page is bound and after detachAdapter or release,
        // so events arriving then are dropped.
        if (presenter.getAdapter() != null) {
            // Failures in the adapter update are logged and swallowed so they do not escape
            // onReceive.
            try {
                presenter.getAdapter().updateMineState(id, isAdded, presenter.activity instanceof UserRingtonesActivity);
            } catch (Exception e) {
                Timber.e(e, "Presenter onReceive -> setRingtoneIsMine");
            }
        }
    }
}
