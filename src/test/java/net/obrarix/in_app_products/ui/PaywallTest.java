package net.obrarix.in_app_products.ui;

import static net.obrarix.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.room.Room;

import app.purchase.PurchaseChecker;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.Collections;

import net.obrarix.AppRunner;
import net.obrarix.app.AudikoApp;
import net.obrarix.db.AppDatabase;
import net.obrarix.db.SubscriptionRepository;
import net.obrarix.pro.R;
import net.obrarix.ui.registration.AuthActivity;
import net.obrarix.ui.registration.EmailAuthActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

/** The paywall against the billing and backend stand-ins: unpaid stays locked, a bought subscription unlocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudikoApp.class)
public class PaywallTest {
    private static final String SKU = "subscription_new_prices";
    /**
     * Started once per class and shared, so purchases recorded by one test stay on the server;
     * each test reads them by its own user id.
     */
    private static BackendServer server;
    private AudikoApp app;
    private PurchaseChecker checker;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        AppRunner.stopServer(server);
    }

    @Before
    public void signInAnonymously() throws Exception {
        PlayStoreStandIn.reset();
        app = (AudikoApp) RuntimeEnvironment.getApplication();
        // A new in-memory database per test keeps rows from leaking between tests, and
        // allowMainThreadQueries lets queries run on the Robolectric main thread.
        SubscriptionRepository.INSTANCE.setUpDatabase(Room.inMemoryDatabaseBuilder(app, AppDatabase.class)
                .allowMainThreadQueries().build());
        app.getApiClient().authorizeAnonymously();
        // blockingGet waits for the refresh, so hasProduct answers from the server's current
        // flags.
        app.getComponent().getRepository().refreshProductSingle().blockingGet();
        checker = app.getComponent().purchaseChecker();
        // In these tests hasProduct() returning true is the locked state and false the unlocked
        // one.
        assertTrue("a new user is locked", checker.hasProduct());
    }

    /** Other tests start from an unpaid store. */
    @After
    public void clearPlayStore() {
        PlayStoreStandIn.reset();
    }


    /**
     * The screen counts as ready only when the price text is filled and the content block is
     * visible; the exact price string then confirms that the product details came through.
     */
    private PaymentActivity openPaywall() throws InterruptedException {
        Intent intent = new Intent(app, PaymentActivity.class).putExtra(PaymentActivity.SOURCE, "drawer_remove_ads");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.tvPriceSub);
        waitFor("the price", () -> price.getText().length() > 0
                && activity.findViewById(R.id.clPaymentContent).getVisibility() == View.VISIBLE);
        assertEquals("€4.99 / month", price.getText().toString());
        return activity;
    }

    private long userId() {
        // The user id is kept as a string in preferences and comes from this test's anonymous
        // sign-in, so it is read only after setup.
        return Long.parseLong(app.getComponent().authPreferences().getUserId().get());
    }

    @Test
    public void unpaidFlowLeavesTheUserLocked() throws Exception {
        PaymentActivity activity = openPaywall();
        activity.findViewById(R.id.payment_button).performClick();
        // The stand-in's flow ends unbought (user cancelled): the content comes back, nothing is reported.
        waitFor("the content after the flow", () -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && activity.findViewById(R.id.clPaymentContent).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        assertTrue(server.purchases(userId()).isEmpty());
        assertTrue(checker.hasProduct());

        activity.findViewById(R.id.btNoThanks).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingPurchaseIsNotReported() throws Exception {
        // Copies a normal purchase's JSON and overrides purchaseState with 4, the state this test
        // calls pending; the Purchase is rebuilt with an empty signature.
        JSONObject pending = new JSONObject(PlayStoreStandIn.newPurchase(SKU, "h10-pending", System.currentTimeMillis())
                .getOriginalJson()).put("purchaseState", 4);
        PlayStoreStandIn.setNextFlowPurchase(new Purchase(pending.toString(), ""));
        PaymentActivity activity = openPaywall();
        activity.findViewById(R.id.payment_button).performClick();
        // A pending purchase changes nothing visible, so there is no condition to wait for.
        // Instead the main looper is idled 25 times with 20 ms pauses, about half a second, before
        // checking that nothing was reported or stored.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.purchases(userId()).isEmpty());
        assertNull(SubscriptionRepository.INSTANCE.fetchByToken("h10-pending"));
        assertTrue(checker.hasProduct());
    }

    @Test
    public void boughtSubscriptionIsReportedAcknowledgedAndUnlocks() throws Exception {
        PlayStoreStandIn.setNextFlowPurchase(PlayStoreStandIn.newPurchase(SKU, "h10-bought", System.currentTimeMillis()));
        PaymentActivity activity = openPaywall();
        activity.findViewById(R.id.payment_button).performClick();
        // The congrats dialog's fragment tag is the signal to wait for; after it, the server
        // report and the stored row are checked.
        waitFor("the congrats dialog", () ->
                activity.getSupportFragmentManager().findFragmentByTag("dialog_subscriptions_success") != null);

        assertEquals(Collections.singletonList("h10-bought"), server.purchases(userId()));
        assertEquals(SKU, SubscriptionRepository.INSTANCE.fetchByToken("h10-bought").getProductId());
        assertFalse("the server's flags now unlock", checker.hasProduct());

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialog_subscriptions_success");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Confirming the dialog finishes the paywall and starts sign-in for a result; waiting for
        // isFinishing makes sure the start is recorded before it is read.
        waitFor("sign-in", activity::isFinishing);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(900, signIn.requestCode);

        // registering an e-mail account at the prompt keeps the subscription: still unlocked, no ads
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, signIn.intent).setup().get();
        auth.findViewById(R.id.email_button).performClick();
        ShadowActivity.IntentForResult emailStart = shadowOf(auth).getNextStartedActivityForResult();
        EmailAuthActivity email = Robolectric.buildActivity(EmailAuthActivity.class, emailStart.intent).setup().get();
        email.findViewById(R.id.switch_to_register).performClick();
        ((EditText) email.findViewById(R.id.email_text)).setText("subscriber@example.com");
        ((EditText) email.findViewById(R.id.password_text)).setText("secret1");
        email.findViewById(R.id.register_button).performClick();
        waitFor("registration", email::isFinishing);
        shadowOf(auth).receiveResult(emailStart.intent, shadowOf(email).getResultCode(), null);
        waitFor("the sign-in to finish", auth::isFinishing);
        // The same user id now carries the e-mail and still owns the one purchase, so registering
        // keeps the subscription on the account.
        assertEquals("subscriber@example.com", server.email(userId()));
        assertEquals(Collections.singletonList("h10-bought"), server.purchases(userId()));
        assertFalse(checker.hasProduct());
        assertFalse(app.getComponent().appPreferences().isProductAds().get());

        BillingClient play = BillingClient.newBuilder(app).setListener((result, purchases) -> { }).build();
        play.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if the store holds no subscription, so this also checks that the bought
        // purchase is still owned.
        assertTrue(play.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().get(0).isAcknowledged());
    }

    @Test
    public void renewalPushStartsTheFlowByItself() throws Exception {
        // No click here: with the payment_renewal source, the screen starts the purchase flow by
        // itself once it is set up.
        PlayStoreStandIn.setNextFlowPurchase(PlayStoreStandIn.newPurchase(SKU, "h10-renewal", System.currentTimeMillis()));
        Intent intent = new Intent(app, PaymentActivity.class).putExtra(PaymentActivity.SOURCE, "payment_renewal");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitFor("the congrats dialog", () ->
                activity.getSupportFragmentManager().findFragmentByTag("dialog_subscriptions_success") != null);
        assertEquals(Collections.singletonList("h10-renewal"), server.purchases(userId()));
    }
}
