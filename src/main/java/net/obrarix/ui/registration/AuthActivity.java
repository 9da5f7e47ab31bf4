/*
 * Hosts the sign-in screen and forwards activity and permission results to an AuthDelegate created
 * in onCreate. Three broadcast receivers, registered last in onCreate and removed in onDestroy,
 * switch between the buttons and a progress view, and on "auth_complete" they run
 * refreshSubscription. When the client is authorized, refreshSubscription loads the subscription
 * product on the executor and waits for it. It then starts the push token service and closes with
 * RESULT_OK. The result starts as RESULT_CANCELED, and the skip button sets RESULT_OK and closes
 * after 250 ms.
 */
package net.obrarix.ui.registration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.di2.AppComponent2;
import app.purchase.PurchaseChecker;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.AudikoApp;
import net.obrarix.app.AuthDelegate;
import net.obrarix.client.ClientException;
import net.obrarix.client.api.ApiClient;
import net.obrarix.firebase.PushTokenService;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.MessageHelper;
import net.obrarix.ui.list.LocalBroadcasts;
import net.obrarix.utils.Logger;
import net.obrarix.utils.RxTasks;

import timber.log.Timber;

public class AuthActivity extends OldBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String ACTION_HIDE_PROGRESS = "hide_progress";
    private static final String ACTION_SHOW_PROGRESS = "show_progress";

    private static final String FROM_SOURCE_EXTRA = "from_extra";
    private static final String MESSAGE_EXTRA = "message_extra";

    private final IntentFilter hideFilter = new IntentFilter();
    /**
     * Receives hide_progress and swaps the progress view back to the buttons.
     */
    private final BroadcastReceiver hideReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            RxTasks.runOnMain(AuthActivity.this::showButtons);
        }
    };

    /**
     * Built while the activity is constructed, so it posts to that thread's looper;
     * refreshSubscription passes it to MessageHelper for alerts.
     */
    Handler handler = new Handler();

    private final IntentFilter progressFilter = new IntentFilter();
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            RxTasks.runOnMain(AuthActivity.this::showProgress);
        }
    };
    private final IntentFilter completeFilter = new IntentFilter();
    /**
     * Fires on "auth_complete"; an intent without extras gets an empty Bundle, so the "action"
     * lookup yields null instead of throwing.
     */
    private final BroadcastReceiver authCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String authSource = bundle.getString("action");
            refreshSubscription(authSource);
        }
    };

    /**
     * Six threads, though each refreshSubscription submits a single task; once finishAuth shuts it
     * down, later submits are rejected and land in the generic catch.
     */
    ExecutorService executor = Executors.newFixedThreadPool(6);

    String fromSource;
    String message;
    TextView messageText;
    View buttonsLayout;
    View progressView;
    View googleButton;
    View skipAuthButton;
    AudikoApp audikoApp;
    AuthDelegate delegate;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate sees every result before it is logged and the ads broadcast goes out.
        delegate.onActivityResult(requestCode, resultCode, data);
        Logger.info("AuthActivity", "onActivityResult " + requestCode + " | " + resultCode);
        LocalBroadcasts.sendAdsEvent(this);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; the request code returns
     * with the result in the caller's onActivityResult.
     */
    public static void startAuth(Context context, String source, String message, int code) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(FROM_SOURCE_EXTRA, source);
        intent.putExtra(MESSAGE_EXTRA, message);
        ((Activity) context).startActivityForResult(intent, code);
    }


    /**
     * Same as startAuth with a null message.
     */
    public static void launch(Context context, String source, int code) {
        startAuth(context, source, null, code);
    }

    /**
     * Ignored while finishing; the visibility check makes repeated show_progress broadcasts
     * no-ops.
     */
    private void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (buttonsLayout.getVisibility() != View.GONE) {
            buttonsLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void showButtons() {
        if (isFinishing()) {
            return;
        }
        if (buttonsLayout.getVisibility() != View.VISIBLE) {
            buttonsLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audikoApp = AppInitializer.getApp(this);
        setContentView(R.layout.activity_auth);
        bindViews();
        readExtras();
        // Default result, so leaving by back or finish before a success reports a cancel;
        // finishAuth and onSkipClicked overwrite it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        delegate = new AuthDelegate();
        // The delegate exists before the receivers are registered, so auth_complete cannot arrive
        // earlier than it.
        delegate.onCreate(this, savedInstanceState);
        if (!audikoApp.getApiClient().isAuthorized()) {
            EasyTracker.INSTANCE.trackScreenView("Authorization");
        }
        showMessage();
        registerReceivers();
    }

    /**
     * fromSource must be non-null; "payment_renewal" goes through onBackPressed, and every other
     * source just finishes.
     */
    private void closeScreen() {
        if (fromSource.equals("payment_renewal")) {
            onBackPressed();
        } else {
            finish();
        }
    }

    private void bindViews() {
        buttonsLayout = findViewById(R.id.buttons_layout);
        googleButton = findViewById(R.id.google_button);
        skipAuthButton = findViewById(R.id.button_skip_auth);
        messageText = findViewById(R.id.tv_message);
        progressView = findViewById(R.id.progress);
        skipAuthButton.setOnClickListener(view -> onSkipClicked());
    }

    private void readExtras() {
        // Read only in onCreate; onNewIntent replaces the intent, but these fields keep the values
        // from the first one.
        fromSource = getIntent().getStringExtra(FROM_SOURCE_EXTRA);
        message = getIntent().getStringExtra(MESSAGE_EXTRA);
    }

    private void registerReceivers() {
        hideFilter.addAction(ACTION_HIDE_PROGRESS);
        progressFilter.addAction(ACTION_SHOW_PROGRESS);
        completeFilter.addAction("auth_complete");
        // Not exported, so only broadcasts from this app reach the receivers.
        registerReceiver(hideReceiver, hideFilter, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(progressReceiver, progressFilter, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(authCompleteReceiver, completeFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void onSkipClicked() {
        PurchaseChecker purchaseChecker = AppInitializer
                .getApp(this)
                .getAppComponent()
                .purchaseChecker();
        // A null fromSource would throw here; "from_create" marks the purchase check in progress,
        // "from_ringtone" marks it blocked, and other sources change nothing.
        switch (fromSource) {
            case "from_create":
                purchaseChecker.markInProgress();
                break;
            case "from_ringtone":
                purchaseChecker.markBlocked();
                break;
        }

        setResult(RESULT_OK);
        // The result is set first, then a new main-thread Handler closes the screen 250 ms later.
        new Handler().postDelayed(this::closeScreen, 250L);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key, so it does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(hideReceiver);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(authCompleteReceiver);
        super.onDestroy();
    }

    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void finishAuth() {
        setResult(Activity.RESULT_OK);
        try {
            // Shutdown lets a running task finish but refuses new ones.
            executor.shutdown();
        } catch (Exception e) {
            Timber.e(e, "ThreadExecutor shutdown");
        }
        closeScreen();
    }

    void refreshSubscription(String authSource) {
        // Called from the auth_complete receiver; after showing progress, this method blocks its
        // calling thread while it waits on the future.
        showProgress();
        ArrayList<Future<Exception>> futures = new ArrayList<>();
        ApiClient client = audikoApp.getApiClient();


        try {
            // Not signed in: return to the buttons without any subscription call.
            if (!client.isAuthorized()) {
                showButtons();
                return;
            }


            // Subscription section
            futures.add(this.executor.submit(() -> {
                // Runs on the executor; the lambda returns null on success, and an exception
                // thrown here reaches f.get wrapped in ExecutionException.
                audikoApp.getAppComponent().getRepository().getProductWithSub();
                return null;
            }));

            for (Future<Exception> f : futures) {
                // Waits at most 10 seconds; a timeout or ExecutionException goes to the generic
                // catch, is only logged, and the final authorized check still finishes the screen.
                Exception exception = f.get(10, TimeUnit.SECONDS);
                if (exception != null) {
                    throw exception;
                }
            }
        } catch (ClientException e) {
            // An "Invalid token" message brings back the buttons; if the client is no longer
            // authorized the method returns, otherwise an alert shows and the final check still
            // runs.
            if (e.getMessage() != null && e.getMessage().contains("Invalid token")) {
                showButtons();
            }

            if (!client.isAuthorized()) {
                showButtons();
                return;
            }

            MessageHelper.showAlert(this, e.getMessage(), handler);
        } catch (Exception e) {
            Timber.e(e, "");
        }

        // Only an authorized client starts push token registration and finishes with RESULT_OK.
        if (client.isAuthorized()) {
            PushTokenService.start(this);
            finishAuth();
        }
    }

    public void showMessage() {
        // message is null when the screen was opened through launch.
        messageText.setText(message);
    }
}
