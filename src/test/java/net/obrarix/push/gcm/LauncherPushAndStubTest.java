/*
 * Launches LauncherActivity through AppRunner against the backend test server and checks which
 * screen it ends on. One test passes the extras that a push opened from the system tray carries, a
 * link plus a message id, and expects the linked ringtone screen. The other turns on the
 * should_show_stub remote-config value and expects the stub screen. Remote config is reset before
 * each test so that the switch does not carry over.
 */
package net.obrarix.push.gcm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.remoteconfig.RemoteConfigStandIn;

import java.io.IOException;

import net.obrarix.AppRunner;
import net.obrarix.ui.StubActivity;
import net.obrarix.ui.launcher.LauncherActivity;
import net.obrarix.ui.ringtone.RingtoneActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** A tray push opened through the launcher's extras, and the launcher under the stub switch. */
@RunWith(RobolectricTestRunner.class)
public class LauncherPushAndStubTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void serveDefaults() {
        RemoteConfigStandIn.reset();
    }

    private static Intent launcher() {
        // An explicit ACTION_MAIN intent for the launcher, as the home screen sends; the tests add
        // extras to it.
        return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
    }

    @Test
    public void trayPushExtrasOpenTheLinkedScreen() {
        Activity screen = new AppRunner().launch(launcher()
                .putExtra("link", "/ringtone/1001").putExtra("google.message_id", "0:1"));
        // String.valueOf(screen) puts the opened activity, or null, into the failure message.
        assertTrue(String.valueOf(screen), screen instanceof RingtoneActivity);
    }

    @Test
    public void withTheStubSwitchOnTheLauncherOpensTheStubScreen() {
        RemoteConfigStandIn.setServerValue("should_show_stub", "true");
        Activity screen = new AppRunner().launch(launcher());
        assertTrue(String.valueOf(screen), screen instanceof StubActivity);
    }
}
