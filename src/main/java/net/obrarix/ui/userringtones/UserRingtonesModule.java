/*
 * Supplies the UserRingtonesPresenter for a single UserRingtonesActivity, giving it the activity's
 * content view as its list view.
 */
package net.obrarix.ui.userringtones;

import android.view.ViewGroup;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.paging.source.PagedSource;

public class UserRingtonesModule {

  private UserRingtonesActivity activity;

  public UserRingtonesModule(UserRingtonesActivity activity) {
    this.activity = activity;
  }

  UserRingtonesPresenter providePresenter(
      RingtonesRepository ringtonesRepository,
      PurchaseChecker purchaseChecker
  ) {
    // The presenter receives the "my_ringtones" category id and a paged source whose pages come
    // from ringtonesRepository.getMyRingtones.
    UserRingtonesPresenter presenter = new UserRingtonesPresenter(
        activity,
        "my_ringtones",
        ringtonesRepository,
        purchaseChecker,
        (PagedSource<RingtoneMini>) ringtonesRepository::getMyRingtones
    );
    // The controller wraps the activity's content view, so the activity must have set its layout
    // before the presenter is first requested.
    presenter.setView(new ListScreenController<>((ViewGroup) activity.findViewById(android.R.id.content), presenter));
    return presenter;
  }
}
