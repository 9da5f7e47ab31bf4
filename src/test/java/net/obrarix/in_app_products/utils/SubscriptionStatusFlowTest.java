package net.obrarix.in_app_products.utils;

import static net.obrarix.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.room.Room;


import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;

import java.io.IOException;

import net.obrarix.AppRunner;
import net.obrarix.app.AudikoApp;
import net.obrarix.db.AppDatabase;
import net.obrarix.db.Subscription;
import net.obrarix.db.SubscriptionRepository;
import net.obrarix.db.SubscriptionStatusEnum;
import net.obrarix.ui.launcher.LauncherActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The launch-time check: a subscription the device owns is stored, acknowledged and restored to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudikoApp.class)
public class SubscriptionStatusFlowTest {
    /**
     * One server per class whose state outlives each test, so assertions look up this test's own
     * user and token.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        AppRunner.stopServer(server);
    }

    /** Other tests start from an unpaid store. */
    @After
    public void clearPlayStore() {
        PlayStoreStandIn.reset();
    }


    @Test
    public void ownedSubscriptionIsStoredAcknowledgedAndRestored() throws Exception {
        AudikoApp app = (AudikoApp) RuntimeEnvironment.getApplication();
        SubscriptionRepository.INSTANCE.setUpDatabase(Room.inMemoryDatabaseBuilder(app, AppDatabase.class)
                .allowMainThreadQueries().build());
        app.getApiClient().authorizeAnonymously();
        long now = System.currentTimeMillis();
        // Reset before adding, so only the one owned purchase is present whatever earlier tests in
        // the same process left behind.
        PlayStoreStandIn.reset();
        Purchase owned = PlayStoreStandIn.newPurchase("subscription_new_prices", "h10-owned", now);
        PlayStoreStandIn.addOwnedPurchase(owned);
        // what Google reports for it, relayed by the server
        server.setSubscription("h10-owned", now + 30L * 24 * 3600 * 1000, 1, true);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Both conditions must hold, so the assertions below never run against a half-finished
        // launch.
        waitFor("the launch check", () -> launcher.getOnFinishSubject().hasValue()
                && SubscriptionRepository.INSTANCE.fetchByToken("h10-owned") != null);

        assertEquals(Boolean.TRUE, launcher.getOnFinishSubject().getValue().getFirst());
        Subscription stored = SubscriptionRepository.INSTANCE.fetchByToken("h10-owned");
        assertEquals(SubscriptionStatusEnum.ACTIVE, stored.calculateStatus());
        long userId = Long.parseLong(app.getComponent().authPreferences().getUserId().get());
        assertTrue(server.purchases(userId).contains("h10-owned"));
        assertTrue(server.requests().contains("POST /api/v5/user/product"));
    }
}
