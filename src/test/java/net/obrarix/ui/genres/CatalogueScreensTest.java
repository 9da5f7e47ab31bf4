package net.obrarix.ui.genres;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import net.obrarix.ui.collection_ringtones.CollectionRingtonesActivity;
import net.obrarix.ui.collections.CollectionsActivity;
import net.obrarix.ui.genres_ringtones.GenreRingtonesActivity;
import net.obrarix.ui.launcher.LauncherActivity;
import net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity;
import net.obrarix.ui.userringtones.UserRingtonesActivity;
import stubs.backend.BackendServer;

/** The catalogue screens the drawer opens, each showing the server's data, after a normal launch. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreensTest {

    private static BackendServer server;
    private AppRunner runner;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        runner = new AppRunner();
        runner.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName()));
    }

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private Activity open(Runnable start) {
        start.run();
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
    }
}
