/*
 * Runs a push end to end. receive hands a data message to AudikoFcmListenerService and waits for
 * the posted notification; tap delivers that notification's saved intent to AudikoPushOpenReceiver
 * and reports the activity it started. The backend test server runs for the whole class with its
 * URL in a system property. Remote config is reset before each test so that the stub switch set in
 * one test cannot reach another.
 */
package net.obrarix.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.RemoteConfigStandIn;

import net.obrarix.app.AppInitializer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
    private static BackendServer server;
    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void serveDefaults() {
        RemoteConfigStandIn.reset();
    }

    /** Hands a data message to the messaging service as FCM would; returns the posted notification. */
    private Notification receive(String title, String body, String link) throws InterruptedException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The title is left out entirely when null, so the service sees a message with no title
        // key rather than an empty one.
        if (title != null) message.putExtra("title", title);
        message.putExtra("body", body);
        message.putExtra("link", link);
        // startCommand(0, 1) passes no flags and start id 1, delivering the message as a
        // started-service command.
        Robolectric.buildService(AudikoFcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polls instead of checking once: up to 40 rounds, 50 ms apart (about 2 s), idling the
        // main looper each round. It returns null if notification 900000008 never appears, which
        // the no-title test relies on.
        for (int i = 0; i < 40 && shadowOf(manager).getNotification(900000008) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getNotification(900000008);
    }

    /** Taps the notification: its broadcast goes to the push-open receiver; returns the screen started. */
    private String tap(Notification notification) {
        // getSavedIntent reads the intent held by the content PendingIntent, which is then
        // delivered to the receiver directly instead of being fired by the system.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        new AudikoPushOpenReceiver().onReceive(app, open);
        shadowOf(Looper.getMainLooper()).idle();
        // Throws a NullPointerException if the receiver started no activity.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void messagePostsNotificationAndItsTapOpensTheLinkedScreen() throws Exception {
        Notification notification = receive("New rock tones", "Listen now", "/genres/5");
        assertNotNull(notification);
        assertEquals("New rock tones", shadowOf(notification).getContentTitle());
        assertEquals("net.obrarix.ui.genres_ringtones.GenreRingtonesActivity", tap(notification));
        // Opening through a push records the launch mode "push" in user preferences.
        assertEquals("push", AppInitializer.from(app).getComponent().userPreferences().getAppLaunchMode().get());
    }

    @Test
    public void messageWithoutTitlePostsNothing() throws Exception {
        assertNull(receive(null, "Listen now", "/genres/5"));
    }

    @Test
    public void withTheStubSwitchOnATapOpensTheStubScreen() throws Exception {
        RemoteConfigStandIn.setServerValue("should_show_stub", "true");
        // Even with a link to the payment screen, the stub switch sends the tap to StubActivity.
        assertEquals("net.obrarix.ui.StubActivity", tap(receive("Sale", "Half price", "/payments_renewal")));
    }
}
