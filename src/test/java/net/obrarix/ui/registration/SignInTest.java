/*
 * Tests AuthActivity and EmailAuthActivity, built directly with Robolectric in an AudikoApp,
 * against one BackendServer for the class. Every test first signs in anonymously, and the
 * AuthPreferences of the app's component are used to check tokens, user id and e-mail. Google
 * sign-in is finished by feeding the activity-result back and waiting for the screen to finish.
 * The e-mail tests cover input checks that never reach the server, and then register, log-in and
 * password reset done in order on one address.
 */
package net.obrarix.ui.registration;

import static net.obrarix.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.io.IOException;
import java.time.Duration;

import net.obrarix.AppRunner;
import net.obrarix.app.AudikoApp;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.pro.R;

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
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The sign-in screen (Google on its stand-in, skip) and the e-mail screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudikoApp.class)
public class SignInTest {
    private static BackendServer server;
    private AudikoApp app;
    private AuthPreferences auth;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        // The server is stopped through AppRunner.stopServer instead of calling stop directly.
        AppRunner.stopServer(server);
    }

    @Before
    public void signInAnonymously() throws Exception {
        app = (AudikoApp) RuntimeEnvironment.getApplication();
        // Each test begins with an anonymous token, so sign-in has an existing session to replace.
        app.getApiClient().authorizeAnonymously();
        auth = app.getComponent().authPreferences();
    }


    private AuthActivity openSignIn(String source) {
        // from_extra tells the screen where it was opened from, and message_extra supplies the
        // text shown in tv_message.
        Intent intent = new Intent(app, AuthActivity.class).putExtra("from_extra", source)
                .putExtra("message_extra", "Please login to keep your subscription");
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Presses Sign in with Google and hands the sign-in stand-in's account back; waits for the screen to finish. */
    private ShadowActivity signInWithGoogle(AuthActivity activity) throws InterruptedException {
        activity.findViewById(R.id.google_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        // The sign-in must be started for a result with request code 908, or the result below
        // would not be matched to it.
        assertEquals(908, signIn.requestCode);
        // The request intent itself is returned as the RESULT_OK data, so the screen reads the
        // account from it.
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        // waitFor polls until the screen finishes, because the token exchange runs asynchronously.
        waitFor("the sign-in to finish", activity::isFinishing);
        return shadow;
    }

    @Test
    public void googleSignInEndsSignedInWithTheServersToken() throws Exception {
        // The anonymous token is kept so the test can check that sign-in replaced it.
        String anonymousToken = auth.getAccessToken().get();
        AuthActivity activity = openSignIn("payment");
        assertEquals("Please login to keep your subscription",
                ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());

        ShadowActivity shadow = signInWithGoogle(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("stand-in.user@example.com", auth.getOldEmail().get());
        // A different token and a POST to oauth/token show that the server issued new credentials.
        assertNotEquals(anonymousToken, auth.getAccessToken().get());
        assertTrue(server.requests().contains("POST /oauth/token"));
        // the product is refreshed with the new token
        waitFor("the product refresh", () -> server.requests().get(server.requests().size() - 1).startsWith("GET /api/v5/user/product"));

        // the id token went as valid_social_token: the server read the account's e-mail, and knows it again
        String userId = auth.getUserId().get();
        // The server stored the account's e-mail against the signed-in user id.
        assertEquals("stand-in.user@example.com", server.email(Long.parseLong(userId)));
        // Returning to an anonymous session and signing in again must give the same user id, which
        // shows the server matched the e-mail.
        app.getApiClient().authorizeAnonymously();
        signInWithGoogle(openSignIn("payment"));
        assertEquals(userId, auth.getUserId().get());
    }

    @Test
    public void skipFromRingtoneBlocksThePromptAndReturnsOk() throws Exception {
        AuthActivity activity = openSignIn("from_ringtone");
        activity.findViewById(R.id.button_skip_auth).performClick();
        // Lets 300 ms of main-thread time pass so that the skip can finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A skip from the ringtone screen also stops further sign-in prompts from PurchaseChecker.
        assertFalse(app.getComponent().purchaseChecker().canPrompt());
    }

    /**
     * Mode 0 is used here for registration and mode 1 for log-in and password reset.
     */
    private EmailAuthActivity openEmail(int mode) {
        Intent intent = new Intent(app, EmailAuthActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(EmailAuthActivity.class, intent).setup().get();
    }

    @Test
    public void emailChecksStopBadInputBeforeTheServer() {
        EmailAuthActivity activity = openEmail(0);
        EditText email = activity.findViewById(R.id.email_text);
        EditText password = activity.findViewById(R.id.password_text);
        View register = activity.findViewById(R.id.register_button);
        // The request count is noted so the test can prove that none of the failed checks reached
        // the server.
        int requests = server.requests().size();

        // The checks run in this order: empty e-mail, malformed e-mail, empty password, then a
        // password that is too short, here 5 characters. Each error shows on its own field.
        register.performClick();
        assertEquals(app.getString(R.string.fill_this_field), String.valueOf(email.getError()));
        email.setText("not-an-address");
        register.performClick();
        assertEquals(app.getString(R.string.invalid_email), String.valueOf(email.getError()));
        email.setText("checks@example.com");
        register.performClick();
        assertEquals(app.getString(R.string.fill_this_field), String.valueOf(password.getError()));
        password.setText("12345");
        register.performClick();
        assertEquals(app.getString(R.string.error_short_password), String.valueOf(password.getError()));
        assertEquals(requests, server.requests().size());
    }

    private void submit(EmailAuthActivity activity, String email, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.email_text)).setText(email);
        ((EditText) activity.findViewById(R.id.password_text)).setText(password);
        activity.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void emailRegisterLogInAndResetAgainstTheServer() throws Exception {
        EmailAuthActivity register = openEmail(0);
        submit(register, "h10@example.com", "secret1");
        waitFor("registration", register::isFinishing);
        // Registration finishes with result code -2, while log-in finishes with -3.
        assertEquals(-2, shadowOf(register).getResultCode());

        EmailAuthActivity again = openEmail(0);
        // Toasts are reset so that the latest toast belongs to this attempt.
        ShadowToast.reset();
        submit(again, "h10@example.com", "secret1");
        waitFor("the taken e-mail error", () -> ShadowToast.getLatestToast() != null);
        // The error must be a server rejection rather than the network-unavailable message, and
        // the screen stays open.
        assertNotEquals(app.getString(R.string.errors_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        EmailAuthActivity login = openEmail(1);
        ShadowToast.reset();
        // A wrong password must keep the log-in screen open, and the same screen then accepts the
        // right password.
        submit(login, "h10@example.com", "wrong-password");
        waitFor("the bad password error", () -> ShadowToast.getLatestToast() != null);
        assertNotEquals(app.getString(R.string.errors_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        submit(login, "h10@example.com", "secret1");
        waitFor("log-in", login::isFinishing);
        assertEquals(-3, shadowOf(login).getResultCode());

        EmailAuthActivity reset = openEmail(1);
        // Forgot password switches the screen to the reset form, which is sent with
        // continue_button.
        reset.findViewById(R.id.forgot_password).performClick();
        ((EditText) reset.findViewById(R.id.email_text)).setText("h10@example.com");
        reset.findViewById(R.id.continue_button).performClick();
        TextView check = reset.findViewById(R.id.check_email_text);
        waitFor("the check-e-mail text", () -> check.getVisibility() == View.VISIBLE);
        assertTrue(check.getText().toString().contains("h10@example.com"));
        // The server recorded the reset for this address, and the screen echoes the address in its
        // check-e-mail text.
        assertTrue(server.passwordResets().contains("h10@example.com"));
    }
}
