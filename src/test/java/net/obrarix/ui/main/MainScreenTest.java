/*
 * Starts the app the way the launcher does and checks the main screen's behaviour against a
 * BackendServer that lives for the whole class, so product flags and failing calls set by one test
 * are not undone here before the next. Most tests begin with launch(), which makes a new AppRunner
 * and stores the MainActivity it reaches in main. The helpers settle() and
 * openARingtoneAndGoBack() read that field, so they need a launch() earlier in the same test.
 * Steps that trigger navigation are followed by runner.settle(), which returns the activity the
 * app ended on. Room work for stored subscriptions runs on a separate thread that the test joins.
 */
package net.obrarix.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.google.firebase.remoteconfig.RemoteConfigStandIn;

import app.purchase.PurchaseChecker;
import net.obrarix.AppRunner;
import net.obrarix.app.AppInitializer;
import net.obrarix.db.Subscription;
import net.obrarix.db.SubscriptionRepository;
import net.obrarix.pro.R;
import net.obrarix.ui.collections.CollectionsActivity;
import net.obrarix.ui.genres.GenresActivity;
import net.obrarix.ui.launcher.LauncherActivity;
import net.obrarix.ui.library.LibraryActivity;
import net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.ringtonelist.RingtonePlayer;
import net.obrarix.ui.ringtonelist.TwoLineListAdapter;
import net.obrarix.ui.tutorials.TutorialListActivity;
import net.obrarix.ui.userringtones.UserRingtonesActivity;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import stubs.backend.BackendServer;

/** The main screen's jobs, run from a normal launch against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Started once for the class, so flag and failure settings one test makes are still in place
     * for later tests unless a test changes them back.
     */
    private static BackendServer server;
    /**
     * Replaced on every launch(), and also set directly by the retry test, which does not go
     * through launch().
     */
    private AppRunner runner;
    /**
     * Set only by launch(); the retry test leaves it untouched, so helpers that read it must not
     * run there.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServerWithExtraRingtones();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Fires ACTION_MAIN at LauncherActivity and fails the test unless the runner ends on
     * MainActivity.
     */
    private MainActivity launch() {
        runner = new AppRunner();
        Activity screen = runner.launch(new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName()));
        assertTrue(screen instanceof MainActivity);
        main = (MainActivity) screen;
        return main;
    }

    /**
     * Searches the whole window for views whose shown text contains the given text, ignoring case,
     * and returns the first match or null, so tests can assert absence as well as presence.
     */
    private static View find(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Lets time pass (drawer animations), then starts what the app asked for. */
    private Activity settle() {
        View root = main.getWindow().getDecorView();
        // Width and height are raised to at least 1 because Bitmap.createBitmap throws on a zero
        // size, which a root that has not been laid out can have.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // 40 steps of 50 ms move the main looper 2 seconds forward in total; drawing the tree
        // after each step lets the drawer's computeScroll run, which moves its slide on.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        // Whatever the runner ends on after the animations is returned, so callers can check the
        // screen a drawer item or block opened.
        return runner.settle();
    }

    /** Room refuses the main thread. */
    private static void offMain(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // join makes the caller wait until the database work ends, so the next step sees the
        // stored or fetched row.
        thread.join();
    }

    /** Stores a subscription whose message is still to be shown, as the status check leaves it. */
    private static void store(String token, long expiresIn, int payment, boolean renewing, int message) throws InterruptedException {
        Subscription subscription = new Subscription();
        subscription.setPurchaseToken(token);
        subscription.setProductId("subscription_new_prices");
        // Expiry is relative to now, so a negative expiresIn such as -24 hours gives a
        // subscription that has already expired.
        subscription.setExpiryTimeMillis(System.currentTimeMillis() + expiresIn);
        subscription.setPaymentState(payment);
        subscription.setAutoRenewing(renewing);
        subscription.setMessageId(message);
        subscription.setShouldShowMessage(true);
        offMain(() -> SubscriptionRepository.INSTANCE.insertSubscription(subscription));
    }

    /**
     * Walks up from a view inside a list item to the item's root, the direct child of the
     * RecyclerView; the view must sit inside a RecyclerView, or the walk leaves the view tree and
     * the cast fails.
     */
    private static View rowOf(View child) {
        while (!(child.getParent() instanceof RecyclerView)) {
            child = (View) child.getParent();
        }
        return child;
    }

    @Test
    public void topRingtonesListTheServersRowsAndATapOpensTheRingtone() {
        MainActivity main = launch();
        View title = find(main, "Morning Chime");
        assertNotNull(title);
        // The row that holds the title is clicked, not the title view itself.
        rowOf(title).performClick();
        assertTrue(runner.settle() instanceof RingtoneActivity);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView list = launch().findViewById(R.id.recycler_view);
        // The row is not among those loaded at start, so its later presence comes from paging.
        assertNull(find(main, "Pop Extra 22"));
        // Each pass scrolls to the then-last item and settles, so a load started by the first pass
        // can finish and the second scroll reaches the new end.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            runner.settle();
        }
        // The next page is asked for with offset=20, meaning the rows after the first twenty.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("offset=20")));
        assertNotNull(find(main, "Pop Extra 22"));
    }

    @Test
    public void favouriteAddAndRemoveReachTheServer() {
        MainActivity main = launch();
        // The heart is looked up inside the Morning Chime row, so the toggle applies to that
        // ringtone.
        View heart = rowOf(find(main, "Morning Chime")).findViewById(R.id.ivFavorite);
        heart.performClick();
        runner.settle();
        // The user id is read after the first call, and the same id is used for both checks.
        long user = server.lastUserId();
        assertEquals(1, server.favourites(user).size());
        // A second tap on the same heart removes the favourite again.
        heart.performClick();
        runner.settle();
        assertTrue(server.favourites(user).isEmpty());
    }

    @Test
    public void serverFailureShowsRetryWhichLoadsTheList() {
        runner = new AppRunner();
        runner.launch(new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName()));
        // Failures are armed only after the first launch has settled, so only the requests of the
        // MainActivity started next fail.
        server.failNextCalls(3);
        // start adds NEW_TASK, so any context, here the top activity, can be passed.
        MainActivity.start(runner.top());
        MainActivity main = (MainActivity) runner.settle();
        View retry = main.findViewById(R.id.btnRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvRetry).getVisibility());
        assertNull(find(main, "Morning Chime"));
        // Failures are switched off before the retry, so its request succeeds.
        server.failNextCalls(0);
        retry.performClick();
        runner.settle();
        // After a successful reload the retry button is hidden and the rows are shown.
        assertEquals(View.GONE, retry.getVisibility());
        assertNotNull(find(main, "Morning Chime"));
    }

    @Test
    public void headerAndFabOpenTheLibrary() {
        MainActivity main = launch();
        main.findViewById(R.id.float_ab_create_ringtone).performClick();
        assertTrue(runner.settle() instanceof LibraryActivity);
        // The library opened by the button is finished, so the header click is checked on its own.
        runner.top().finish();
        main.findViewById(R.id.container_create_ringtone).performClick();
        assertTrue(runner.settle() instanceof LibraryActivity);
    }

    @Test
    public void drawerItemsOpenTheirScreensOnceTheDrawerCloses() {
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // items and screens are parallel arrays: the drawer entry at index i must open the screen
        // at index i.
        int[] items = {R.id.nav_my_ringtones, R.id.nav_notifications, R.id.nav_wallpaper, R.id.nav_genres,
                R.id.nav_ringtone, R.id.nav_tutorials, R.id.nav_collections};
        Class<?>[] screens = {UserRingtonesActivity.class, NotificationRingtonesActivity.class,
                WppsAlbumsActivity.class, GenresActivity.class, LibraryActivity.class,
                TutorialListActivity.class, CollectionsActivity.class};
        String preview = server.baseUrl() + "files/previews/1001.mp3";
        // Gives ShadowMediaPlayer a 3000 ms duration and no preparation delay for the preview URL,
        // so the player can start it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The list's player is taken from its adapter, so playback can be started without tapping
        // a row.
        RingtonePlayer player = ((TwoLineListAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter()).getPlayer();
        for (int i = 0; i < items.length; i++) {
            // Playback is started again before each pick, so every round shows that choosing a
            // drawer item stops it.
            player.play(preview, 1001);
            assertTrue(player.isPlayingId(1001));
            drawer.openDrawer(Gravity.START);
            // The drawer must be fully open before an item is picked.
            settle();
            nav.getMenu().performIdentifierAction(items[i], 0);
            // This settle both lets the drawer close and starts the screen the item asked for; the
            // checks that follow show the drawer shut, playback stopped and the matching screen on
            // top.
            Activity opened = settle();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            assertFalse(player.isPlayingId(1001));
            assertEquals(screens[i], opened.getClass());
            // Finishing the opened screen brings main back for the next round.
            opened.finish();
        }
    }

    @Test
    public void unlockBlockShowsWhileEligibleAndOpensThePaywall() {
        // With both product flags true, the drawer shows the unlimited-access block.
        server.setProductFlags(true, true);
        MainActivity main = launch();
        View block = main.findViewById(R.id.layout_navigation_unlim_access);
        assertEquals(View.VISIBLE, block.getVisibility());
        TextView label = block.findViewById(R.id.tvUnlimitedAccessLabel);
        assertEquals(main.getString(R.string.unlimited_access), label.getText().toString());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        settle();
        block.performClick();
        // The click is made with the drawer open and settled, and it leads to PaymentActivity.
        assertEquals("PaymentActivity", settle().getClass().getSimpleName());
        // a destroyed main screen no longer follows eligibility
        runner.started.stream().filter(c -> c.get() == main).findFirst().get().destroy();

        // After the flags change, a new main screen is launched and its block is hidden.
        server.setProductFlags(false, false);
        MainActivity unlocked = launch();
        assertEquals(View.GONE, unlocked.findViewById(R.id.layout_navigation_unlim_access).getVisibility());
        // block still refers to the first screen's view; that screen was destroyed, so it keeps
        // showing VISIBLE.
        assertEquals(View.VISIBLE, block.getVisibility());
    }

    @Test
    public void backOpensTheDrawerThenAsksForASecondPressToExit() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The first back press opens the drawer instead of leaving.
        main.onBackPressed();
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back shows the press-again toast and keeps the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A further press while the drawer stays open finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newVersionFromRemoteConfigIsOfferedOnEveryThirdMainScreen() {
        // Sets the market version that remote config returns for every launch in this test.
        RemoteConfigStandIn.setServerValue("current_market_app_version", "99999");
        try {
            MainActivity first = launch();
            // The first main screen shows no dialog; the next MainActivity started from it shows
            // the dialog under the newAppVersionDialog tag.
            assertNull(first.getSupportFragmentManager().findFragmentByTag("newAppVersionDialog"));
            MainActivity.start(first);
            MainActivity second = (MainActivity) runner.settle();
            assertNotNull(second.getSupportFragmentManager().findFragmentByTag("newAppVersionDialog"));
        } finally {
            // Reset in finally so the value does not carry into later tests, even when an assert
            // fails.
            RemoteConfigStandIn.reset();
        }
    }

    @Test
    public void storedExpiredSubscriptionShowsItsMessageOnce() throws InterruptedException {
        MainActivity main = launch();
        // Stored after the first main screen's onCreate has run its check, so only the next main
        // screen can find the message.
        store("gpa-token-0002.AB12C", -24 * 60 * 60 * 1000L, 1, false, R.string.subscription_action_message_expired);
        String tag = "subscription_message_dialog_tag";

        MainActivity.start(main);
        MainActivity shown = (MainActivity) runner.settle();
        DialogFragment dialog = (DialogFragment) shown.getSupportFragmentManager().findFragmentByTag(tag);
        // button1 is the dialog's positive button.
        dialog.getDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("PaymentActivity", runner.settle().getClass().getSimpleName());
        Subscription[] stored = new Subscription[1];
        offMain(() -> stored[0] = SubscriptionRepository.INSTANCE.fetchLastSubscription());
        // Acting on the message has cleared the stored flag.
        assertFalse(stored[0].getShouldShowMessage());
        runner.top().finish();
        MainActivity.start(shown);
        // With the flag cleared, the next main screen shows no subscription dialog.
        assertNull(((MainActivity) runner.settle()).getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void nativeAdsAndBannerShowOnlyWhileTheFlagsMakeTheUserEligible() {
        server.setProductFlags(true, true);
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        ViewGroup banner = main.findViewById(R.id.adBannerView);
        // While eligible, position 6 holds a native ad and position 7 has the same view type as
        // position 1, an ordinary row.
        assertEquals(TwoLineListAdapter.TYPE_NATIVE_AD, list.getAdapter().getItemViewType(6));
        assertEquals(list.getAdapter().getItemViewType(1), list.getAdapter().getItemViewType(7));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        server.setProductFlags(false, true);
        // The product is refreshed with blockingGet, so the new flags are stored before the screen
        // is settled.
        AppInitializer.from(main.getApplication()).getComponent().getRepository().refreshProductSingle().blockingGet();
        runner.settle();
        list = main.findViewById(R.id.recycler_view);
        // Once the flags change, position 6 turns into the fallback type and the banner is hidden
        // and loses its AdView.
        assertEquals(TwoLineListAdapter.TYPE_AD_FALLBACK, list.getAdapter().getItemViewType(6));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    /** Opens the top row's ringtone screen and goes back from it. */
    private void openARingtoneAndGoBack() {
        rowOf(find(main, "Morning Chime")).performClick();
        // The first settle returns the RingtoneActivity, which then gets back; the second settle
        // lets the return, and any interstitial on it, finish.
        runner.settle().onBackPressed();
        runner.settle();
    }

    @Test
    public void interstitialOnLeavingARingtoneAtMostOnceIn15Minutes() throws ReflectiveOperationException {
        server.setProductFlags(true, true);
        launch();
        // lastCheckTime is private, so it is reached by reflection to move it back in time below.
        Field lastCheck = PurchaseChecker.class.getDeclaredField("lastCheckTime");
        lastCheck.setAccessible(true);
        // shownCount is static and keeps counting across tests, so the checks compare against its
        // value at the start.
        int shown = InterstitialAd.shownCount;
        openARingtoneAndGoBack();
        assertEquals(shown + 1, InterstitialAd.shownCount);
        // A second visit within the window shows no new ad.
        openARingtoneAndGoBack();
        assertEquals(shown + 1, InterstitialAd.shownCount);
        ((AtomicLong) lastCheck.get(AppInitializer.from(main).getComponent().purchaseChecker())).addAndGet(-15 * 60 * 1000L);
        // Once lastCheckTime has been moved back by 15 minutes, leaving a ringtone shows another
        // ad.
        openARingtoneAndGoBack();
        assertEquals(shown + 2, InterstitialAd.shownCount);
    }

    @Test
    public void storedCancelledGraceAndOnHoldSubscriptionsOfferTheStoresSubscriptions() throws InterruptedException {
        MainActivity main = launch();
        long day = 24 * 60 * 60 * 1000L;
        // Round 0 expires in a day with payment 1 and no renewal (cancelled); round 1 expires in a
        // day with payment 0 and renewal (grace); round 2 expired a day ago with payment 0 and
        // renewal (on hold).
        long[] expiry = {day, day, -day};
        int[] payment = {1, 0, 0};
        boolean[] renewing = {false, true, true};
        int[] messages = {R.string.subscription_action_message_cancelled, R.string.subscription_action_message_grace,
                R.string.subscription_action_message_on_hold};
        for (int i = 0; i < 3; i++) {
            // Each round stores a new subscription and starts a new main screen to find its
            // dialog.
            store("gpa-token-000" + i + ".AB12C", expiry[i], payment[i], renewing[i], messages[i]);
            MainActivity.start(main);
            MainActivity shown = (MainActivity) runner.settle();
            DialogFragment dialog = (DialogFragment) shown.getSupportFragmentManager().findFragmentByTag("subscription_message_dialog_tag");
            dialog.getDialog().findViewById(android.R.id.button1).performClick();
            runner.settle();
            // runner.external holds intents that leave the app; the newest is the one the positive
            // button sent.
            Intent store = runner.external.get(runner.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
            // The screen that was just shown becomes the one the next round starts from.
            main = shown;
        }
    }
}
