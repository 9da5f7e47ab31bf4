/*
 * Drives DeepLinkActivity with ACTION_VIEW intents under Robolectric and checks which screen it
 * starts: the ringtone screen carrying a ringtone_id extra, the launcher when the link holds no
 * usable id, or the stub screen when the remote switch is on. A BackendServer is started once for
 * the class and serves the short-link redirects. Its address is published through the api.base.url
 * system property before any activity is built. RemoteConfigStandIn is reset before every test, so
 * a value set by one test never reaches the next.
 */
package net.obrarix.ui.deep_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.remoteconfig.RemoteConfigStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, so the real address must be read back from
        // baseUrl().
        server = BackendServer.start(0);
        // Set before any activity runs, so that code reading api.base.url finds this test server
        // and not another host.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void serveDefaults() {
        // Clears any server values an earlier test set, such as should_show_stub, so each test
        // starts from the defaults.
        RemoteConfigStandIn.reset();
    }

    /** Opens the link as the browser would; returns the screen started once the activity has ended. */
    private Intent open(String link) throws InterruptedException {
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Resolution can finish off the main thread, so this polls up to 100 times with 50 ms
        // sleeps, about 5 seconds in all. Each round idles the main looper so that posted
        // callbacks, including the one that finishes the activity, get to run.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the link as the message if the activity is still running once the polling
        // ends.
        assertTrue(link, activity.isFinishing());
        // Returns the first activity started after the deep-link screen, or null if it started
        // none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ringtoneLinksOpenThatRingtone() throws Exception {
        Intent preview = open("https://tonebox.example/get/preview/tone/1001");
        assertEquals("net.obrarix.ui.ringtone.RingtoneActivity", preview.getComponent().getClassName());
        assertEquals(1001L, preview.getLongExtra("ringtone_id", 0));
        // The query-string form with ring=1002 must give the same extra as the path form with its
        // trailing id.
        assertEquals(1002L, open("https://tonebox.example/ringtones/?ring=1002").getLongExtra("ringtone_id", 0));
    }

    @Test
    public void shortLinkIsResolvedThroughItsRedirects() throws Exception {
        // shortLink(1001) returns a URL on the test server that redirects until it reaches ring
        // 1001, so this passes only if every hop is followed.
        assertEquals(1001L, open(server.shortLink(1001)).getLongExtra("ringtone_id", 0));
    }

    @Test
    public void linkWithoutRingtoneOpensTheLauncher() throws Exception {
        // The last path segment is not a number, so no id can be read and the activity falls back
        // to the launcher.
        assertEquals("net.obrarix.ui.launcher.LauncherActivity",
                open("https://tonebox.example/get/preview/tone/none").getComponent().getClassName());
    }

    @Test
    public void withTheStubSwitchOnTheLinkOpensTheStubScreen() throws Exception {
        // The stub switch takes priority over a link that holds a valid ringtone id.
        RemoteConfigStandIn.setServerValue("should_show_stub", "true");
        assertEquals("net.obrarix.ui.StubActivity",
                open("https://tonebox.example/get/preview/tone/1001").getComponent().getClassName());
    }
}
