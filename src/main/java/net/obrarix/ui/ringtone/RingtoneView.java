/*
 * Performs the screen-side actions the presenter asks for: snackbars and dialogs for rating and
 * feedback, the set-ringtone dialog, and launching sign-in, payment, the Play Store and the
 * contact picker. It reaches back into the presenter by casting the inherited presenter field to
 * RingtonePresenter, so it only works with that presenter type.
 */
package net.obrarix.ui.ringtone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import net.obrarix.app.AppInitializer;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.in_app_products.ui.PaymentActivity;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.dialog.RateAppDialog;
import net.obrarix.ui.dialog.feedback.FeedbackDialog;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.registration.AuthActivity;
import net.obrarix.utils.MarketUtils;

import timber.log.Timber;

public class RingtoneView extends ListScreenController<RingtoneMini> {
    private AppCompatActivity activity;
    /**
     * Payment source used by openPayment; openPaymentPage lets the presenter pass another one,
     * such as "purchase_auto".
     */
    private String paymentSource;

    public RingtoneView(ViewGroup root, RingtonePresenter presenter, AppCompatActivity activity, String paymentSource) {
        super(root, presenter);
        this.activity = activity;
        this.paymentSource = paymentSource;
    }

    public void showRetrySnackbar(String message, String feedback, int rating) {
        View view = activity.findViewById(android.R.id.content);
        // Without the content view there is nothing to attach a snackbar to, so the message is
        // dropped.
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        // Retry resends the same text and rating; if that fails again a new snackbar appears, so
        // retries can repeat until one succeeds.
        snackbar.setAction("Retry", v -> ((RingtonePresenter) presenter).sendFeedback(feedback, rating));
        snackbar.show();
    }

    public void showFeedbackThanks() {
        View view = activity.findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        Snackbar.make(view, "Thanks for your feedback!", Snackbar.LENGTH_SHORT).show();
    }

    void openAuth() {
        // 101 is the request code the activity gets back with the sign-in result.
        AuthActivity.launch(activity, "from_ringtone", 101);
    }

    public void showFeedbackDialog(int rating) {
        FeedbackDialog.newInstance(rating, (RingtonePresenter) presenter).showDialog(activity.getSupportFragmentManager(), "feedback dialog");
    }

    public void openPlayStore() {
        try {
            Intent intent = MarketUtils.createMarketIntent();
            activity.startActivity(intent);
        } catch (Exception anfe) {
            Timber.e(anfe);
            Toast.makeText(activity, R.string.no_google_play_installed, Toast.LENGTH_SHORT).show();
        }
    }

    public void pickContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // 9081 identifies the contact-pick result when it returns to the activity.
            activity.startActivityForResult(intent, 9081);
        } catch (ActivityNotFoundException e) {
            // Without a contacts app the CONTACT set simply stops; only the exception is tracked.
            EasyTracker.INSTANCE.trackException(e, "User hasn't contact app.");
        }
    }

    void openPayment() {
        openPaymentPage(paymentSource);
    }

    void openPaymentPage(String source) {
        PaymentActivity.launchPaymentPage(activity, source);
    }

    public void showRateDialog() {
        if (presenter == null || activity.isFinishing()) return;
        // The fragment manager comes from the presenter's activity field, not from this view's
        // activity.
        RateAppDialog.newInstance(((RingtonePresenter) presenter)).showDialog(presenter.activity.getSupportFragmentManager(), "rate");
    }

    public void showSetRingtoneDialog() {
        if (activity.isFinishing()) return;
        // In ringtone-picker mode, PickSoundDialog sets the default ringtone directly; otherwise
        // RingtoneDialog is shown.
        EasyTracker.INSTANCE.trackScreenView("virtual_set_ringtone_press");
        (AppInitializer.get(activity).component().sessionState().isEnabled() ? new PickSoundDialog() : new RingtoneDialog())
                .showDialog(activity.getSupportFragmentManager(), "set_ringtone");
    }
}
