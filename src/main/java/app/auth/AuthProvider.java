/*
 * Base for sign-in providers: it keeps the host activity weakly, broadcasts auth results and
 * progress changes as intents, and posts work to the main thread through one shared handler.
 * Subclasses start login or registration, handle activity results, and may set up dependencies in
 * onCreate.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public abstract class AuthProvider {
  /**
   * Weak so that a provider does not keep a destroyed activity alive; getActivity can therefore
   * return null.
   */
  private WeakReference<AppCompatActivity> activityRef;
  private final static Handler mainHandler = new Handler(Looper.getMainLooper());

  public AuthProvider(AppCompatActivity context) {
    this.activityRef = new WeakReference<>(context);
  }

  protected abstract String getProviderName();

  protected void sendAuthBroadcast(String action) {
    Intent intent = new Intent("auth_complete");
    intent.putExtra("auth", getProviderName());
    intent.putExtra("action", action);
    // Precondition: the activity must still be alive, since getActivity is not null-checked here.
    getActivity().sendBroadcast(intent);
  }

  protected AppCompatActivity getActivity() {
    return activityRef == null ? null : activityRef.get();
  }

  public abstract void startLogin();

  public abstract void startRegistration();

  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  public void onCreate(AppCompatActivity activity, Bundle savedInstanceState) {

  }

  protected void sendHideProgress(Context context) {
    context.sendBroadcast(new Intent("hide_progress"));
  }

  protected void sendShowProgress(Context context) {
    context.sendBroadcast(new Intent("show_progress"));
  }

  public void runOnMain(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
