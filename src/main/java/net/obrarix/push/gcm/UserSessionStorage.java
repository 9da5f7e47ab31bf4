/*
 * Stores session identifiers in SessionPrefs and pushes the Firebase instance token to the server
 * through AudikoApi. updateGcmToken is the entry point: under a lock on the class, it skips the
 * work while an update is running or after one has succeeded, and otherwise hands
 * performTokenUpdate to the rx.f.a_2 chain. Failed or premature attempts are posted on a
 * main-looper Handler to retryUpdate, which re-enters updateGcmToken, so the updating flag has to
 * be cleared before each reschedule.
 */
package net.obrarix.push.gcm;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.obrarix.client.v3.AudikoApi;
import net.obrarix.prefs.SessionPrefs;
import net.obrarix.prefs.UserPrefs;
import net.obrarix.utils.TextUtils;

public class UserSessionStorage {

    private Handler handler = new Handler(Looper.getMainLooper());

    private SessionPrefs sessionPrefs;

    private UserPrefs userPrefs;

    private AudikoApi api;

    private boolean tokenUpdated;

    private boolean updating;

    int retryCount;

    public UserSessionStorage(AudikoApi api, SessionPrefs sessionPrefs, UserPrefs userPrefs) {
        this.api = api;
        this.sessionPrefs = sessionPrefs;
        this.userPrefs = userPrefs;
    }

    public final void updateGcmToken(final boolean force) {
        synchronized (UserSessionStorage.class) {
            if (updating || tokenUpdated) {
                return;
            }
            // With no token in sessionPrefs.gcmToken() yet, it checks again after 5 seconds and
            // passes force as false.
            if (TextUtils.isEmpty(sessionPrefs.gcmToken().b())) {
                scheduleTokenUpdate(false, 5);
                return;
            }
            updating = true;

            rx.f.a_2.b()
                    .a()
                    .a(() -> performTokenUpdate(force));

        }
    }

    final void performTokenUpdate(boolean force) {
        try {
            // Sends only when no sent token is recorded or force is set. Clearing the sent token
            // first means that if this attempt fails partway, the next non-forced call still
            // sends.
            if (TextUtils.isEmpty(sessionPrefs.sentGcmToken().b()) || force) {
                final String lastTokenSent = sessionPrefs.sentGcmToken().b();
                //temporarily clear the saved token while the new one is being sent
                sessionPrefs.sentGcmToken().b("");

                final String token = FirebaseInstanceId.getInstance().c();
                if (TextUtils.isEmpty(token)) {
                    //no token yet, retry later
                    scheduleTokenUpdate(force, 5);
                    return;
                }

                // check we try to send previous token on server side
                if (token.equals(lastTokenSent)) {
                    // A repeat of the last sent token is reported as a SessionException, but the
                    // token is still sent.
                    Exception e = new SessionException();
                    c.a.a_2.a(e, "");
                }

                //update gcm token on server side
                api.sendGcmToken(token);
                //and immediately save locally if success
                sessionPrefs.sentGcmToken().b(token);

                // Once this is set, every later updateGcmToken call on this instance returns
                // immediately.
                tokenUpdated = true;
            }

        } catch (IOException e) {
            c.a.a_2.a(e, "");

            //retry update gcm token later
            if (retryCount < 60) {
                // retryCount is incremented before the delay is picked, so failures 1 to 19 retry
                // after 20 seconds, failures 20 to 60 retry after 60 seconds, and the 61st failure
                // is not rescheduled.
                retryCount++;
                scheduleTokenUpdate(force, retryCount < 20 ? 20 : 60);
            }
        }

        updating = false;
    }

    private void scheduleTokenUpdate(final boolean force, int seconds) {
        updating = false;
        handler.postDelayed(
                () -> retryUpdate(force),
                TimeUnit.SECONDS.toMillis(seconds));
    }

    final void retryUpdate(final boolean force) {
        updateGcmToken(force);
    }

    public final boolean isUserIdMissing() {
        return TextUtils.isEmpty(sessionPrefs.userId().b());
    }

    public final boolean hasGcmToken() {
        return !TextUtils.isEmpty(sessionPrefs.gcmToken().b());
    }

    public final void updateSession(String userId, String serverId, String sessionId, String gcmToken,
                              boolean forceUpload, boolean updateSessionId) {
        sessionPrefs
                .edit().userId()
                .a(userId)
                .serverId().a(serverId)
                .sessionId().a(sessionId)
                .gcmToken().a(gcmToken)
                .f();

        if (forceUpload) {
            userPrefs.sessionUpdateTime().b(System.currentTimeMillis());
        }

        // When updateSessionId is false, the userId entry is given an empty string after the edit,
        // overriding the userId just written.
        if (!updateSessionId) {
            sessionPrefs.userId().b("");
        }

        com.crashlytics.android.a_2.b(gcmToken);
    }

    public final String getSessionToken() {
        return sessionPrefs.sessionToken().b();
    }

    public static class SessionException extends Exception {
        public SessionException() {
            super("Updated GCM token is the same that was before");
        }
    }
}
