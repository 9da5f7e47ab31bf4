/*
 * List presenter for the user's own ringtones, built on RingtonesListPresenter. After
 * reloadAndMark, the next onDataLoaded call sends a ringtone-changed broadcast with true for each
 * loaded ringtone. It then clears the flag, so later loads send no broadcasts.
 */
package net.obrarix.ui.userringtones;

import androidx.appcompat.app.AppCompatActivity;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.list.ListState;
import net.obrarix.ui.list.LocalBroadcasts;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.paging.source.DataSource2;

public class UserRingtonesPresenter extends RingtonesListPresenter<RingtoneMini> {

  public UserRingtonesPresenter(
      AppCompatActivity activity,
      String categoryId,
      RingtonesRepository ringtonesRepository,
      PurchaseChecker purchaseChecker,
      DataSource2<RingtoneMini> dataSource2
  ) {
    super(activity, categoryId, ringtonesRepository,purchaseChecker, dataSource2);
  }

  /**
   * Starts false, so the activity's first start sends no broadcasts; only reloadAndMark sets it.
   */
  private boolean loadFirstPage;

  private void handleFirstLoad(ListState<RingtoneMini> rings) {
    if (loadFirstPage) {
      loadFirstPage = false;
      // Example: a first page of three ringtones sends three broadcasts, one per ringtone id. An
      // empty page sends none but still clears the flag.
      if (rings.getItems().size() > 0) {
        for (RingtoneMini ringtone : rings.getItems()) {
          LocalBroadcasts.sendRingtoneChanged(activity, ringtone.getRingtoneId(), true);
        }
      }
    }
  }

  @Override
  protected void onDataLoaded(ListState<RingtoneMini> rings) {
    // The base class handles the data first, and only then are broadcasts sent.
    super.onDataLoaded(rings);
    handleFirstLoad(rings);
  }

  public void reloadAndMark() {
    // The flag is set before start so that it is already true when the load finishes.
    this.loadFirstPage = true;
    start();
  }
}
