/*
 * Checks the catalogue screens (genres, a genre's ringtones, notification sounds, collections and
 * the user's own ringtones) after a normal launch through LauncherActivity. An AppRunner is
 * created per test and launches the app. open runs a start call and settles it, returning the
 * activity now on top. Text checks search the whole window for views whose text matches, and one
 * test pages a genre list and opens a row. A single BackendServer serves every test, records
 * requests and can be told to fail calls.
 */
package net.obrarix.ui.genres;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.obrarix.AppRunner;
import net.obrarix.pro.R;
import net.obrarix.ui.collection_ringtones.CollectionRingtonesActivity;
import net.obrarix.ui.collections.CollectionsActivity;
import net.obrarix.ui.genres_ringtones.GenreRingtonesActivity;
import net.obrarix.ui.launcher.LauncherActivity;
import net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.userringtones.UserRingtonesActivity;
import stubs.backend.BackendServer;

/** The catalogue screens the drawer opens, each showing the server's data, after a normal launch. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreensTest {

    private static BackendServer server;
    private AppRunner runner;

    /** Pop gets a second page of 20. */
    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServerWithExtraRingtones();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        runner = new AppRunner();
        // Each test starts from a full launch, so every screen is opened on top of an app that has
        // already signed in and loaded its start data.
        runner.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName()));
    }

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText does a case-insensitive substring match, so any visible text that
        // contains the given words counts.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private Activity open(Runnable start) {
        start.run();
        // settle runs pending work and starts whatever the app asked for, then returns the
        // activity on top.
        return runner.settle();
    }

    @Test
    public void genresAndAGenresRingtones() {
        Activity genres = open(() -> GenresActivity.start(runner.top()));
        assertTrue(genres instanceof GenresActivity);
        assertTrue(shows(genres, "Pop"));
        Activity genre = open(() -> GenreRingtonesActivity.launch(genres, "Pop", 1, false));
        assertTrue(genre instanceof GenreRingtonesActivity);
        assertTrue(shows(genre, "Morning Chime"));
    }

    private static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aGenrePagesPastTheFirstPageAndARowOpensTheRingtone() {
        Activity genre = open(() -> GenreRingtonesActivity.launch(runner.top(), "Pop", 1, false));
        RecyclerView list = genre.findViewById(R.id.recycler_view);
        // Pop Extra 22 exists only on the second page, so it must be missing before any scrolling.
        assertFalse(shows(genre, "Pop Extra 22"));
        // The list is scrolled to its last item twice, settling after each. The first scroll
        // triggers the end-of-list load, and the second binds the rows that the load appended.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        runner.settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        runner.settle();
        // Checks that the second page was asked for with offset=20, which follows the first page
        // of 20.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("genres/1/ringtones") && r.contains("offset=20")));
        assertTrue(shows(genre, "Pop Extra 22"));
        list.scrollToPosition(0);
        runner.settle();
        // Clicks the first bound ringtone row instead of position 0, because other view types can
        // come first in the list.
        list.findViewHolderForAdapterPosition(firstRow(list)).itemView.performClick();
        assertTrue(runner.settle() instanceof RingtoneActivity);
    }

    private static int firstRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Only RingtoneHolder rows count. The method returns -1 when no bound holder is a
            // ringtone row.
            if (holder instanceof net.obrarix.ui.lists.RingtoneHolder) return i;
        }
        return -1;
    }

    @Test
    public void aFailedLoadShowsRetryWhichLoadsTheList() {
        // Only the next call fails, so the screen's first load shows the retry state and the retry
        // itself succeeds.
        server.failNextCalls(1);
        Activity screen = open(() -> NotificationRingtonesActivity.start(runner.top()));
        assertTrue(visible(screen, R.id.btnRetry));
        assertFalse(shows(screen, "Ping"));
        // The retry button must reload the list in place, with no new screen, so the same activity
        // is checked afterwards.
        screen.findViewById(R.id.btnRetry).performClick();
        runner.settle();
        assertFalse(visible(screen, R.id.btnRetry));
        assertTrue(shows(screen, "Ping"));
    }

    @Test
    public void notificationSounds() {
        Activity screen = open(() -> NotificationRingtonesActivity.start(runner.top()));
        assertTrue(screen instanceof NotificationRingtonesActivity);
        assertTrue(shows(screen, "Ping"));
    }

    @Test
    public void collectionsAndACollectionsRingtones() {
        Activity screen = open(() -> CollectionsActivity.start(runner.top()));
        assertTrue(screen instanceof CollectionsActivity);
        assertTrue(shows(screen, "New Year"));
        Activity collection = open(() -> CollectionRingtonesActivity.start(screen, "New Year", 1));
        assertTrue(collection instanceof CollectionRingtonesActivity);
        assertTrue(shows(collection, "Happy New Year"));
    }

    @Test
    public void myRingtonesStartsEmpty() {
        Activity screen = open(() -> UserRingtonesActivity.start(runner.top()));
        assertTrue(screen instanceof UserRingtonesActivity);
        assertFalse(shows(screen, "Morning Chime"));
        // A new user has no ringtones of their own, so the empty-state text shows instead of rows.
        assertTrue(visible(screen, R.id.tvEmpty));
    }
}
