package net.obrarix.push.gcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

import net.obrarix.app.AudikoApp;

/**
 * Called when the token is refreshed.
 * Sets the token update flag to true.
 */
public class AudikoFcmInstanceIdListener extends FirebaseInstanceIdService {

    /**
     * Runs when the FCM registration token changes; this method only sets the stored flag and
     * sends nothing itself.
     */
    @Override
    public void onTokenRefresh() {
        AudikoApp.get(this)
                .getComponent()
                .pushTokenUpdateFlag()
                .a(true);
    }
}
