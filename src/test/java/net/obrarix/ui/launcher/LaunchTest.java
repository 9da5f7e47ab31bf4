/*
 * Launches the app through LauncherActivity with different start actions and checks where each one
 * lands and what it leaves behind. The main action signs in anonymously and stores the server's
 * product flags. The ringtone-picker action opens the main list for picking while the launcher
 * stays open. The wallpaper action opens the wallpaper albums. Starting with no network shows a
 * toast and a retry button that continues once the connection is back. Stored state is read
 * through the AppComponent2 held by AppInitializer.
 */
package net.obrarix.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.di2.AppComponent2;
import net.obrarix.AppRunner;
import net.obrarix.app.AppInitializer;
import net.obrarix.pro.R;
import net.obrarix.ui.main.MainActivity;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import stubs.backend.BackendServer;

/** The app's start, from the launcher intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Intent launcher(String action) {
        // The start action varies per test while the target stays LauncherActivity, as it would
        // for a system launch.
        return new Intent(action).setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
    }

    private static AppComponent2 component() {
        return AppInitializer.from(RuntimeEnvironment.getApplication()).getComponent();
    }

    @Test
    public void launchSignsInAnonymouslyStoresFlagsAndShowsTopRingtones() {
        // Given the two assertions below, the first flag comes back as isProductAds and the second
        // as isProductLocked.
        server.setProductFlags(false, true);
        Activity screen = new AppRunner().launch(launcher(Intent.ACTION_MAIN));

        assertTrue(screen instanceof MainActivity);
        // A non-empty access token shows that the anonymous sign-in finished before the main
        // screen appeared.
        assertFalse(component().authPreferences().getAccessToken().get().isEmpty());
        assertFalse(component().appPreferences().isProductAds().get());
        assertTrue(component().appPreferences().isProductLocked().get());
        ArrayList<View> rows = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(rows, "Morning Chime", View.FIND_VIEWS_WITH_TEXT);
        assertFalse("the server's top ringtone is listed", rows.isEmpty());
    }

    @Test
    public void pickerStartOpensTheListForPickingAndKeepsTheLauncherWaiting() {
        AppRunner runner = new AppRunner();
        Activity screen = runner.launch(launcher(RingtoneManager.ACTION_RINGTONE_PICKER));

        assertTrue(screen instanceof MainActivity);
        // The picker start has to leave the session state enabled so that the pick can be handed
        // back.
        assertTrue(component().sessionState().isEnabled());
        // started.get(0) is the launcher, the first activity started. It must not finish, because
        // it returns the picked Uri.
        assertFalse("the launcher waits for the picked Uri", runner.started.get(0).get().isFinishing());
    }

    @Test
    public void wallpaperStartOpensTheWallpaperCollections() {
        Activity screen = new AppRunner().launch(launcher(Intent.ACTION_SET_WALLPAPER));

        assertTrue(screen instanceof WppsAlbumsActivity);
    }

    @Test
    public void offlineStartShowsTheMessageAndRetryThenGoesOnWhenBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved before being cleared, so it can be put back for the retry.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the launcher see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRunner runner = new AppRunner();
        Activity launcher = runner.launch(launcher(Intent.ACTION_MAIN));

        assertTrue(launcher instanceof LauncherActivity);
        assertEquals(launcher.getString(R.string.errors_network_unavailable), ShadowToast.getTextOfLatestToast());
        View retry = launcher.findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The network is restored before the click, otherwise the retry would fail again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertTrue(runner.settle() instanceof MainActivity);
    }
}
