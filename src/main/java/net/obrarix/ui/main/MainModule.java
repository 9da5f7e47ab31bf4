/*
 * Creates MainActivity's list presenter and drawer controller. provideScreen builds a
 * "main_screen" presenter that pages through the repository's top ringtones. It then wraps the
 * activity's content view in a ListScreenController and gives that wrapper to the presenter as its
 * view. provideHelper binds a DrawerController to the activity and its two dependencies.
 */
package net.obrarix.ui.main;

import android.view.ViewGroup;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.paging.source.PagedSource;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.lists.ListScreenController;

public class MainModule {

  private MainActivity activity;

  public MainModule(MainActivity activity) {
    this.activity = activity;
  }

  RingtonesListPresenter provideScreen(RingtonesRepository service, PurchaseChecker analytics) {
    RingtonesListPresenter screen = new RingtonesListPresenter<>(activity, "main_screen", service, analytics,
        (PagedSource<RingtoneMini>) page -> service.getTopRingtones(page));
    // Looks up the activity's content view, so this needs the activity to have a window when the
    // presenter is first requested.
    ListScreenController wrapper = new ListScreenController((ViewGroup) activity.findViewById(android.R.id.content), screen);
    screen.setView(wrapper);
    return screen;
  }

  DrawerController provideHelper(PurchaseChecker analytics, AppPreferences purchaseStatus) {
    return new DrawerController(activity, purchaseStatus, analytics);
  }

}
