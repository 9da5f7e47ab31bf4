/*
 * Runs the main screen's side drawer and its unlock banner for MainActivity. init must be called
 * once the activity's layout and toolbar exist. It finds the drawer and menu views, hooks up the
 * toolbar and menu clicks, and starts following purchase eligibility to show or hide the banner.
 * Back presses, menu selection and the drawer-closed callback share exitArmed and pendingAction.
 */
package net.obrarix.ui.main;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.purchase.PurchaseChecker;

import io.reactivex.disposables.Disposable;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.in_app_products.ui.PaymentActivity;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.collections.CollectionsActivity;
import net.obrarix.ui.genres.GenresActivity;
import net.obrarix.ui.library.LibraryActivity;
import net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity;
import net.obrarix.ui.tutorials.TutorialListActivity;
import net.obrarix.ui.userringtones.UserRingtonesActivity;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import net.obrarix.utils.Disposables;

import timber.log.Timber;

/**
 * Drives the main drawer. Menu taps only record a pending action, which runs later in the toggle's
 * onDrawerClosed callback.
 */
public class DrawerController implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Source of the eligibility stream that drives the unlock banner.
     */
    private PurchaseChecker statusProvider;
    /**
     * Read for the no-product-in-country flag that picks the banner caption, and for the
     * tutorial-shown flag.
     */
    private AppPreferences purchaseStatus;
    private MainActivity activity;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Set by the first back press while the drawer is open; only a menu selection clears it.
     */
    private boolean exitArmed;
    /**
     * At most one action waits; a newer selection replaces an older one, and onDrawerClosed clears
     * it after running it.
     */
    private PendingAction pendingAction;
    /**
     * Null until init calls observeUnlock.
     */
    private Disposable unlockSubscription;

    public DrawerController(
            MainActivity activity,
            AppPreferences status,
            PurchaseChecker analytics) {
        this.activity = activity;
        this.purchaseStatus = status;
        this.statusProvider = analytics;
    }

    private void setupDrawer() {
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer state; syncState below makes
        // the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawerLayout, activity.getToolbar(),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // runs the action chosen in the drawer once the listener fires
                if (pendingAction != null) {
                    // Cleared after running, so a later close with no new choice does nothing; if
                    // run throws, the action stays set.
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Replaces the toolbar click that the toggle set up, so the navigation icon only ever
        // opens the drawer.
        activity.getToolbar().setNavigationOnClickListener((v) -> drawerLayout.openDrawer(Gravity.START));

        navigationView = activity.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Every eligibility emission reruns updateUnlockBanner, until dispose.
     */
    private void observeUnlock() {
        // An error is logged and ends the subscription, after which the banner keeps its last
        // state.
        unlockSubscription = statusProvider.observeEligibility()
                .subscribe(this::updateUnlockBanner, Timber::e);
    }

    /**
     * Stops following eligibility; the activity calls it when it is destroyed.
     */
    public void dispose() {
        Disposables.disposeQuietly(unlockSubscription);
    }

    private void updateUnlockBanner(Boolean needUnlockBanner) {
        // The banner block may be missing from the layout, in which case the update is skipped
        // entirely.
        View unlockBlock = activity.findViewById(R.id.layout_navigation_unlim_access);
        if (unlockBlock != null) {
            unlockBlock.setVisibility(needUnlockBanner ? View.VISIBLE : View.GONE);
            TextView textView = unlockBlock.findViewById(R.id.tvUnlimitedAccessLabel);
            // The preference is read on each emission: when isNoProductInCountry is true the
            // remove-ads caption is used, otherwise the unlimited-access caption.
            textView.setText(((Boolean) purchaseStatus.isNoProductInCountry().get()) ? R.string.remove_ads_button_caption : R.string.unlimited_access);
            // As with menu items, payment opens through pendingAction after closeDrawer, not
            // directly from the click.
            unlockBlock.setOnClickListener(view -> {
                pendingAction = () -> PaymentActivity.launchPaymentPage(activity, "drawer_remove_ads");
                drawerLayout.closeDrawer(Gravity.START);
            });
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Unknown ids leave any earlier pendingAction in place, but still reach closeDrawer and
        // the presenter.
        final int id = item.getItemId();
        switch (id) {
            case R.id.nav_my_ringtones:
                pendingAction = () -> UserRingtonesActivity.start(activity);
                break;

            case R.id.nav_notifications:
                pendingAction = () -> {
                    EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "drawer_notifications");
                    NotificationRingtonesActivity.start(activity);
                };
                break;

            case R.id.nav_wallpaper:
                pendingAction = () -> {
                    EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "drawer_wallpapers");
                    WppsAlbumsActivity.start(activity);
                };
                break;

            case R.id.nav_genres:
                pendingAction = () -> {
                    EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "drawer_genres");
                    GenresActivity.start(activity);
                };
                break;
            case R.id.nav_ringtone:
                pendingAction = () -> LibraryActivity.start(activity, "menu");
                break;
            case R.id.nav_tutorials:
                pendingAction = () -> {
                    // Marks the tutorial as seen, writing only while the flag is still false.
                    if (!(Boolean) purchaseStatus.isRecognizeTutorialShown().get()) {
                        purchaseStatus.isRecognizeTutorialShown().set(true);
                    }
                    EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "drawer_tutorials");
                    TutorialListActivity.start(activity);
                };
                break;
            case R.id.nav_collections:
                pendingAction = () -> CollectionsActivity.start(activity);
                break;

            default:
                break;
        }
        // Every selection closes the drawer, disarms the two-step exit and stops the presenter's
        // loading; activity.getPresenter() must return a presenter here.
        drawerLayout.closeDrawer(Gravity.START);
        exitArmed = false;
        activity.getPresenter().stopLoading();
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }

    public void init() {
        // setupDrawer comes first because updateUnlockBanner uses drawerLayout, and an emission
        // during subscribe would reach it at once.
        setupDrawer();
        observeUnlock();
    }

    /**
     * Two-step exit. While isDrawerOpen(START) is true, the first press shows a toast and arms
     * exit, and the second finishes the activity. Otherwise back calls openDrawer(START). Exit stays armed
     * with no timeout until a menu item is chosen.
     */
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            if (!exitArmed) {
                Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                exitArmed = true;
            } else {
                activity.onExitConfirmed();
                activity.finish();
            }
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Unchecks every top-level menu item but not items inside submenus; init must have set
     * navigationView first.
     */
    public void uncheckMenuItems() {
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    /**
     * Single-method type for the deferred drawer action, used as the target of the lambdas above.
     */
    private interface PendingAction {
        void run();
    }

}
