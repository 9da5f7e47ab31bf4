/*
 * Google sign-in provider: startLogin shows progress and opens the Google sign-in screen.
 * onActivityResult reads the returned account, stores its email and exchanges its ID token with
 * the server API through SocialLoginManager, then broadcasts success or shows the error. onCreate
 * must run first, since it supplies the preferences, error messages and login manager that the
 * result path uses. Play services connection failures arrive through onConnectionFailed and end in
 * progress being hidden or in an error dialog.
 */
package app.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import app.auth2.SocialLoginManager;
import app.di2.AppComponent2;
import app.network.api.SocialLoginApi;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.ClientConfig;
import net.obrarix.pro.R;

import timber.log.Timber;

public class GoogleAuthProvider extends AuthProvider implements GoogleApiClient.OnConnectionFailedListener {

  private SocialLoginManager authRepository;
  private ClientConfig client;
  private AuthPreferences userSettings;

  private void clearState() {
  }

  /**
   * Built once, on the first login, and reused afterwards.
   */
  private GoogleApiClient apiClient;

  public GoogleAuthProvider(AppCompatActivity activity) {
    super(activity);
  }

  private io.reactivex.functions.Consumer<Throwable> createErrorConsumer() {
    return throwable -> {
      Timber.e(throwable, "Error on authWithSocialToken(Google sign in)");
      // Read once; if the activity is gone, nothing is shown and progress stays as it is.
      AppCompatActivity activity = getActivity();
      if (activity == null) {
        return;
      }
      // Posted through runOnMain so the toast is shown on the main thread, whatever thread
      // delivers the error.
      runOnMain(() -> Toast.makeText(activity, client.errorMessage(throwable), Toast.LENGTH_SHORT).show());
      sendHideProgress(activity);
    };
  }

  private void handleSignInResult(int requestCode, int resultCode, Intent data) {
    // 908 is the request code startLogin uses; all other results are ignored.
    if (requestCode == 908) {
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      if (result != null && result.isSuccess()) {
        GoogleSignInAccount acct = result.getSignInAccount();
        if (acct != null) {
          // A null email is stored as an empty string.
          userSettings.getOldEmail().set(acct.getEmail() == null ? "" : acct.getEmail());
          authRepository.authWithSocialToken(acct.getIdToken(), "google")
              .subscribe(
                  authResult -> sendAuthBroadcast("virtual_Login_suc\u0441ess_google"),
                  createErrorConsumer()
              );
        } else {
          // The null-account and failed-result branches both hide the progress that startLogin
          // showed.
          Timber.e(new GoogleAuthException("GoogleSignInAccount is null"), "GoogleSignInAccount is null");
          sendHideProgress(getActivity());
        }
      } else {
        if (result != null) {
          Timber.e(new GoogleAuthException(), "GoogleSignInResult fail. %s ", result.getStatus().toString());
        } else {
          Timber.e(new GoogleAuthException(), "GoogleSignInResult fail.");
        }
        sendHideProgress(getActivity());
      }

    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    int errorCode = connectionResult.getErrorCode();

    // For missing or outdated Play services: log, reset, hide progress and offer the resolution
    // dialog with request code 909. CANCELED only hides progress, and other codes are logged and
    // shown in the same dialog.
    switch (errorCode) {
      case ConnectionResult.SERVICE_MISSING:
      case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
        Timber.e(new GoogleAuthException("PlayServicesAuth services update/lack of"), "GooglePlayServices update or install needed | %s", connectionResult.toString());
        clearState();
        sendHideProgress(getActivity());
        GooglePlayServicesUtil.showErrorDialogFragment(
            errorCode,
            getActivity(),
            null,
            909,
            dialog -> {
            }
        );
        break;
      case ConnectionResult.CANCELED:
        sendHideProgress(getActivity());
        break;
      default:
        Timber.e(new GoogleAuthException("PlayServicesAuth error"), "GooglePlayServices error | %s", connectionResult.toString());
        GooglePlayServicesUtil.showErrorDialogFragment(
            errorCode,
            getActivity(),
            null,
            909,
            dialog -> {
            }
        );
    }

  }

  @Override
  protected String getProviderName() {
    return "google";
  }

  @Override
  public void startLogin() {
    // Shown before the sign-in screen opens; the failure paths hide it again.
    sendShowProgress(getActivity());
    if (apiClient == null) {
      GoogleSignInOptions gso =
          new GoogleSignInOptions.Builder()
              .requestEmail()
              .requestProfile()
              .requestId()
              .requestIdToken(getActivity().getString(R.string.google_auth_server_client_id))
              .build();

      GoogleApiClient.Builder builder = new GoogleApiClient.Builder(AppInitializer.from(getActivity()));
      // Ties the client to the activity's lifecycle and routes connection failures to
      // onConnectionFailed.
      builder.enableAutoManage(getActivity(), this);
      builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
      apiClient = builder.build();
    }
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
    // getActivity is not null-checked here, so the activity must be alive when login starts.
    getActivity().startActivityForResult(signInIntent, 908);
  }

  @Override
  public void startRegistration() {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any exception from the result path is caught and logged by class name only, so it does not
    // reach the calling activity.
    try {
      handleSignInResult(requestCode, resultCode, data);
    } catch (Exception e) {
      Timber.e(GoogleAuthProvider.class.getSimpleName() + " onActivityResult exception");
    }
  }

  @Override
  public void onCreate(AppCompatActivity activity, Bundle savedInstanceState) {
    super.onCreate(activity, savedInstanceState);
    // Wires the dependencies from the app component; until this runs, the result and error paths
    // would dereference null fields.
    AppComponent2 cmp = AppInitializer.from(activity).getComponent();
    userSettings = cmp.authPreferences();
    client = cmp.clientConfig();
    SocialLoginApi loginApi = cmp.getRetrofit().create(SocialLoginApi.class);
    authRepository = new SocialLoginManager(activity, loginApi, cmp.getPushManager());
  }
}
