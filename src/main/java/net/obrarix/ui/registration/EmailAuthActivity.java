/*
 * Handles email registration, log-in and password reset, with mode choosing which views
 * updateModeViews shows. submitForm and submitForgotPassword validate input on the main thread,
 * set busy, show progress and hand the network call to an IO thread through RxTasks. The IO
 * methods clear busy and hide progress in finally, and results are posted back to the main thread.
 * A successful register or log-in finishes with a result code for that mode. A reset request
 * switches to mode 3, which shows the check-email text.
 */
package net.obrarix.ui.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.di2.AppComponent2;

import net.obrarix.app.AppInitializer;
import net.obrarix.client.ClientException;
import net.obrarix.client.api.ApiClient;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.MessageHelper;
import net.obrarix.utils.AccountUtils;
import net.obrarix.utils.EmailValidator;
import net.obrarix.utils.RxTasks;
import net.obrarix.utils.Strings;

public class EmailAuthActivity extends OldBaseActivity {


    TextView registerButton;
    EditText emailField, passwordField;
    View buttonsLayout;
    View progressView;
    View continueButton;
    View forgotPasswordButton;
    TextView checkEmailText;
    View switchToLoginButton;
    View switchToRegisterButton;
    /**
     * Comes from the "mode" extra, default 0; used only while mode is still -1.
     */
    int initialMode;
    private Handler handler = new Handler();
    // 0 = register, 1 = log in, 2 = forgot password, 3 = check email
    int mode = -1;
    /**
     * Set on the main thread and cleared on the IO thread, so volatile keeps both sides current;
     * while true, further submits return at once.
     */
    private volatile boolean busy;

    /**
     * context must be an Activity; mode picks the first screen, e.g. 1 opens on log-in.
     */
    public static void start(Context context, int mode, int requestCode) {
        Intent i = new Intent(context, EmailAuthActivity.class);
        i.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_auth);
        initialMode = getIntent().getIntExtra("mode", 0);
        bindViews();
        updateModeViews();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    private void setProgressVisible(final boolean visible) {
        // Posted to the main thread because hideProgress is called from the IO thread in finally
        // blocks.
        RxTasks.runOnMain(() -> {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
            buttonsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        });
    }

    private void trackFailure() {
        // Every mode except 0 is reported as an auth failure.
        EasyTracker.INSTANCE.sendEvent(
                "app_action", "authorization", mode == 0 ? "email_register_failed" : "email_auth_failed");
    }

    private void showProgress() {
        setProgressVisible(true);
    }

    private void hideProgress() {
        setProgressVisible(false);
    }

    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {

    }

    /**
     * Checks run in order: empty email, email format, empty password, then length. The first
     * failure sets an error on its field and stops. Example: a valid email with password "12345"
     * has length 5 < 6 and gets error_short_password.
     */
    private void submitForm() {


        if (busy) {
            return;
        }

        String email = emailField.getText().toString();

        //check email
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.fill_this_field));
            return;
        }
        if (!new EmailValidator().isValid(email)) {
            emailField.setError(getString(R.string.invalid_email));
            return;
        }

        String password = passwordField.getText().toString();

        //check password
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.fill_this_field));
            return;
        }
        if (password.length() < 6) {
            passwordField.setError(getString(R.string.error_short_password));
            return;
        }

        // busy is set before the async call, so a double tap returns at the guard above.
        busy = true;
        showProgress();
        authenticateAsync(email, password);
    }

    /**
     * Runs on the IO thread via authenticateAsync.
     */
    private void performAuth(String email, String password) {

        try {
            ApiClient client = AppInitializer
                    .getApp(this).getApiClient();

            // 0 registers and 1 logs in; any other mode makes no call and still reaches
            // onAuthDone.
            switch (mode) {
                case 0:
                    client.register(email, password);
                    break;
                case 1:
                    client.login(email, password);
                    break;
            }
            // Reached only when the call did not throw; the finish is posted to the main thread.
            onAuthDone(email);
        } catch (ClientException e) {
            // Server errors show their own message, and every other exception shows network
            // unavailable; both paths record a failure event.
            MessageHelper.showError(this, e.getMessage(), handler);
            trackFailure();
        } catch (Exception e) {
            MessageHelper.showErrorRes(this, R.string.errors_network_unavailable, handler);
            trackFailure();
        } finally {
            // Runs after success and failure, so the form becomes usable again; on success the
            // posted finish still closes the screen.
            busy = false;
            hideProgress();
        }
    }

    private void switchToRegister() {
        mode = 0;
        updateModeViews();
    }

    private void switchToLogin() {
        mode = 1;
        updateModeViews();
    }

    private void switchToForgotPassword() {
        mode = 2;
        // Recorded as a virtual screen view plus a button event before the views switch.
        EasyTracker.INSTANCE.trackScreenView("virtual_forgot_password");
        EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "forgot_password");
        updateModeViews();
    }

    private void submitForgotPassword() {

        if (busy) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard closes before validation, so it is hidden even when an error is then shown.
        inputManager.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

        String email = emailField.getText().toString();

        //check email
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.fill_this_field));
            return;
        }
        if (!new EmailValidator().isValid(email)) {
            emailField.setError(getString(R.string.invalid_email));
            return;
        }

        busy = true;
        showProgress();
        EasyTracker.INSTANCE.sendEvent("ui_action", "submit", "forgot_password");
        requestPasswordResetAsync(email);
    }

    /**
     * Runs on the IO thread; success posts the check-email view to the main thread. Only
     * ClientException is caught, but finally still clears progress and busy.
     */
    private void requestPasswordReset(String email) {
        ApiClient client = AppInitializer
                .getApp(this).getApiClient();

        try {
            client.resetPassword(email);
            showCheckEmailAsync(email);

        } catch (ClientException e) {
            // The message is cut with Strings.lastSegment on ':' before display.
            MessageHelper.showError(this, Strings.lastSegment(e.getMessage(), ":"), handler);
        } finally {
            hideProgress();
            busy = false;
        }
    }

    /**
     * Each case from 0 to 3 sets all eight views, so nothing is left over from the previous mode;
     * a mode outside 0–3 changes no visibility.
     */
    private void updateModeViews() {
        // The first call, from onCreate, applies initialMode; later calls keep the mode set by the
        // switch methods.
        if (mode < 0) {
            mode = initialMode;
        }
        switch (mode) {
            case 2:
                registerButton.setVisibility(View.GONE);
                passwordField.setVisibility(View.GONE);
                emailField.setVisibility(View.VISIBLE);
                forgotPasswordButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                checkEmailText.setVisibility(View.GONE);
                switchToLoginButton.setVisibility(View.GONE);
                switchToRegisterButton.setVisibility(View.GONE);
                break;

            case 3:
                registerButton.setVisibility(View.GONE);
                passwordField.setVisibility(View.GONE);
                emailField.setVisibility(View.GONE);
                forgotPasswordButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                checkEmailText.setVisibility(View.VISIBLE);
                switchToLoginButton.setVisibility(View.GONE);
                switchToRegisterButton.setVisibility(View.GONE);
                break;

            case 0:
                // One submit button serves both modes with a different label; submitForm reads
                // mode to pick register or log-in.
                registerButton.setText(getString(R.string.register));
                registerButton.setVisibility(View.VISIBLE);
                passwordField.setVisibility(View.VISIBLE);
                emailField.setVisibility(View.VISIBLE);
                forgotPasswordButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                checkEmailText.setVisibility(View.GONE);
                switchToLoginButton.setVisibility(View.VISIBLE);
                switchToRegisterButton.setVisibility(View.GONE);
                break;

            case 1:
                registerButton.setText(getString(R.string.log_in));
                registerButton.setVisibility(View.VISIBLE);
                passwordField.setVisibility(View.VISIBLE);
                emailField.setVisibility(View.VISIBLE);
                forgotPasswordButton.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.GONE);
                checkEmailText.setVisibility(View.GONE);
                switchToLoginButton.setVisibility(View.GONE);
                switchToRegisterButton.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Re-attached on every mode change; editor action id 6 submits and is consumed, and any
        // other id returns false so default handling continues.
        passwordField.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == 6) {
                submitForm();
                return true;
            }
            return false;
        });
    }

    private void bindViews() {
        progressView = findViewById(R.id.progress);
        buttonsLayout = findViewById(R.id.buttons_layout);
        passwordField = findViewById(R.id.password_text);
        emailField = findViewById(R.id.email_text);
        registerButton = findViewById(R.id.register_button);
        continueButton = findViewById(R.id.continue_button);
        forgotPasswordButton = findViewById(R.id.forgot_password);
        checkEmailText = findViewById(R.id.check_email_text);
        switchToRegisterButton = findViewById(R.id.switch_to_register);
        switchToLoginButton = findViewById(R.id.switch_to_login);

        switchToRegisterButton.setOnClickListener(view -> switchToRegister());
        switchToLoginButton.setOnClickListener(view -> switchToLogin());
        forgotPasswordButton.setOnClickListener(view -> switchToForgotPassword());
        continueButton.setOnClickListener(view -> submitForgotPassword());
        registerButton.setOnClickListener(view -> submitForm());
    }

    void showCheckEmailAsync(String email) {
        // Can be called from the IO thread.
        RxTasks.runOnMain(() -> showCheckEmail(email));
    }

    private void showCheckEmail(String email) {
        // Mode 3 hides every input and shows only the text, filled with the email through the
        // check_email_text format.
        mode = 3;
        updateModeViews();
        checkEmailText.setText(String.format(getString(R.string.check_email_text), email));
    }

    private void requestPasswordResetAsync(String email) {
        RxTasks.runOnIoObserveIo(() -> requestPasswordReset(email));
    }

    private void authenticateAsync(String email, String password) {
        RxTasks.runOnIoObserveIo(() -> performAuth(email, password));
    }


    @Override
    public void onBackPressed() {
        // From forgot password, back returns to log-in; from any other mode, including check
        // email, it leaves with the default result.
        if (mode == 2) {
            mode = 1;
            updateModeViews();
        } else {
            super.onBackPressed();
        }
    }

    private void onAuthDone(String email) {
        RxTasks.runOnMain(this::finishWithSuccess);
    }

    private void finishWithSuccess() {
        // An extra event is sent only when AccountUtils finds a Google account name.
        if (AccountUtils.getGoogleAccountName(this) != null) {
            EasyTracker.INSTANCE.sendEvent("app_action", "authorization", "have_google_account");
        }
        // Both codes differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
        // register (-2) from log-in (-3).
        setResult(mode == 0 ? -2 : -3);
        EasyTracker.INSTANCE.sendEvent(
                "app_action", "authorization", mode == 0 ? "email_register_success" : "email_auth_success");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Back home navigation
            case android.R.id.home:
                // Finishes without setResult, so the caller gets the default cancel.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
