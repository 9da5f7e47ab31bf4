/*
 * Verifies that after anonymous sign-in the push-token service sends the current FCM token to the
 * backend test server and also keeps it in the auth preferences. One server is started before all
 * tests and stopped after them, and its base URL is put in a system property so that the app's API
 * client targets it.
 */
package net.obrarix.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Collections;
import java.util.List;

import net.obrarix.app.AppInitializer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushTokenServiceTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void onceSignedInTheFcmTokenIsUploadedToTheServer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppInitializer.from(app).getApiClient().authorizeAnonymously();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();

        // Calling onHandleWork directly runs the upload without queueing work, so only main-looper
        // callbacks and the network call are left to wait for.
        Robolectric.buildService(PushTokenService.class).create().get().onHandleWork(new Intent());
        List<String> uploaded = Collections.emptyList();
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so
        // posted callbacks run, and stops as soon as the server lists a token for the last user.
        for (int i = 0; i < 100 && uploaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            uploaded = server.pushTokens(server.lastUserId());
        }
        assertEquals(Collections.singletonList(token), uploaded);
        assertEquals(token, AppInitializer.from(app).getComponent().authPreferences().getGcmToken().get());
    }
}
