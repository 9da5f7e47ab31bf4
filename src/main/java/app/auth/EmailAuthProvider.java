/*
 * Email sign-in provider: login and registration both log the same event and open
 * EmailAuthActivity, and the result code that comes back decides which broadcast is sent.
 */
package app.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.registration.EmailAuthActivity;

public class EmailAuthProvider extends AuthProvider {

  public EmailAuthProvider(AppCompatActivity activity) {
    super(activity);
  }

  @Override
  protected String getProviderName() {
    return "email";
  }

  @Override
  public void startLogin() {
    // Returns quietly if the activity has been collected.
    if (getActivity() == null) {
      return;
    }
    EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "register_email");
    EmailAuthActivity.start(getActivity(), 1, 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // requestCode is not checked; -2 sends the sign-up action, -3 sends the sign-in action, and
    // any other code sends nothing.
    if (getActivity() != null) {
      if (resultCode == -2) {
        sendAuthBroadcast("virtual_Login_success_sign_up");
      } else if (resultCode == -3) {
        sendAuthBroadcast("virtual_Login_success_sign_in");
      }
    }
  }

  @Override
  public void onCreate(AppCompatActivity activity, Bundle savedInstanceState) {
    super.onCreate(activity, savedInstanceState);
  }

  @Override
  public void startRegistration() {
    if (getActivity() == null) {
      return;
    }
    EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "register_email");
    // Same path as startLogin.
    EmailAuthActivity.start(getActivity(), 1, 0);
  }
}
