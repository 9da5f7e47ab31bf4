/*
 * Extends AppComponent with four inject methods, taking the application, the remote config loader,
 * the push token service and the push-open receiver.
 */
package app.di2;

import net.obrarix.app.AudikoApp;
import net.obrarix.firebase.PushTokenService;
import net.obrarix.firebase.RemoteConfigLoader;
import net.obrarix.push.gcm.AudikoPushOpenReceiver;

public interface AppComponent2 extends AppComponent {

  void inject(AudikoApp audikoApp);

  void inject(RemoteConfigLoader remoteConfigLoader);

  void inject(PushTokenService pushTokenService);

  void inject(AudikoPushOpenReceiver audikoPushOpenReceiver);
}
