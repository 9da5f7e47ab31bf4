/*
 * Static setters that write each injected dependency into MainActivity's package-private fields.
 * DaggerMainComponent calls them one at a time during inject, after the AppComponent2 values have
 * passed their null checks. The setters do no checks of their own.
 */
package net.obrarix.ui.main;

import app.purchase.PurchaseChecker;

import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.misc.Marker;

public final class MainActivity_MembersInjector {

  public static void injectAnalytics(MainActivity instance, PurchaseChecker analytics) {
    instance.analytics = analytics;
  }

  public static void injectDrawer(MainActivity instance, DrawerController drawer) {
    instance.drawer = drawer;
  }

  public static void injectScreen(MainActivity instance, RingtonesListPresenter screen) {
    instance.screen = screen;
  }

  public static void injectStatus(MainActivity instance, Marker status) {
    instance.status = status;
  }

  public static void injectPush(MainActivity instance, FirebaseTokenManager push) {
    instance.push = push;
  }

  public static void injectUnlockState(MainActivity instance, UnlockStateHelper unlockState) {
    instance.unlockState = unlockState;
  }
}
