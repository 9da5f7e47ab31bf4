/*
 * Tests the subscription repository singleton against an in-memory Room database. A stored
 * purchase is found through a token that differs in its last five characters. It reads as ACTIVE
 * while it auto-renews and expires in a day, and as EXPIRED once updated to not renew and to a
 * past expiry.
 */
package net.obrarix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local subscription store that the launch check compares Play purchases with. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRepositoryTest {

    @Test
    public void storedPurchaseIsFoundByTokenPrefixAndItsStatusFollowsUpdates() {
        // The singleton gets a fresh in-memory database. Main-thread queries are allowed because
        // the repository is called directly on the test thread.
        SubscriptionRepository.INSTANCE.setUpDatabase(Room.inMemoryDatabaseBuilder(
                RuntimeEnvironment.getApplication(), AppDatabase.class).allowMainThreadQueries().build());
        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        Subscription stored = new Subscription();
        stored.setPurchaseToken("gpa-token-0001.AB12C");
        stored.setProductId("subscription_new_prices");
        stored.setPaymentState(1);
        stored.setAutoRenewing(true);
        stored.setExpiryTimeMillis(System.currentTimeMillis() + day);
        SubscriptionRepository.INSTANCE.insertSubscription(stored);

        // Play reports the same purchase with another five-character token tail.
        Subscription fromPlay = new Subscription();
        fromPlay.setPurchaseToken("gpa-token-0001.ZZ99X");
        // The lookup is built from the other token; finding the stored row shows that the
        // differing tail doesn't take part in the match.
        Subscription loaded = SubscriptionRepository.INSTANCE.fetchByToken(fromPlay.purchaseTokenForLikeRequest());
        assertEquals("gpa-token-0001.AB12C", loaded.getPurchaseToken());
        assertEquals(SubscriptionStatusEnum.ACTIVE, loaded.calculateStatus());
        assertTrue(loaded.calculateStatus().getHasProduct());

        loaded.setAutoRenewing(false);
        loaded.setExpiryTimeMillis(System.currentTimeMillis() - day);
        SubscriptionRepository.INSTANCE.updateSubscription(loaded);
        Subscription expired = SubscriptionRepository.INSTANCE.fetchLastSubscription();
        assertEquals(SubscriptionStatusEnum.EXPIRED, expired.calculateStatus());
        assertFalse(expired.calculateStatus().getHasProduct());
        // The update replaced the stored row instead of adding a second one.
        assertEquals(1, SubscriptionRepository.INSTANCE.loadAllSubscription().size());
    }
}
