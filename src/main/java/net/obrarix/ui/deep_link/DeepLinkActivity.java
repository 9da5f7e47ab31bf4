/*
 * Routes an incoming link URI either to a ringtone screen or to the launcher, after app
 * initialization has finished. onCreate waits on AppInitializer, records the launch mode, and then
 * loads remote config. RemoteConfigLoader receives two callbacks: one replays the launch intent
 * through onNewIntent, and the other finishes the activity. handleLink parses long URIs with a
 * known path locally. Short links and email links are sent to DeepLinkResolver, and a Long result
 * from it opens the ringtone. Each outcome of handleLink ends with finish(), though on the
 * resolver path that finish happens inside its callback.
 */
package net.obrarix.ui.deep_link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import net.obrarix.app.AppInitializer;
import net.obrarix.firebase.RemoteConfigLoader;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.launcher.LauncherNavigator;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.utils.Disposables;
import net.obrarix.utils.LongParser;
import net.obrarix.utils.Logger;

import timber.log.Timber;

public class DeepLinkActivity extends AppCompatActivity {

    private io.reactivex.disposables.Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_link_activity);
        // The subscription is kept so that onDestroy can dispose it. If the activity is destroyed
        // before initialization completes, neither lambda runs.
        subscription = AppInitializer.from(this).initialization().subscribe(s -> {
            AppInitializer.from(this).getComponent().userPreferences().getAppLaunchMode().set("deep_link");
            handleFirebaseLink();
        }, throwable -> Timber.e(throwable, "DeepLinkActivity onCreate"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Disposables.disposeQuietly(subscription);
    }

    private void handleFirebaseLink() {
        RemoteConfigLoader loader = new RemoteConfigLoader(this);
        // onNewIntent is reused here so that the first launch and later intents go through the
        // same handleLink path.
        loader.loadWithFallback(() -> onNewIntent(getIntent()), this::finish);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        handleLink(data);
    }

    private void handleLink(Uri data) {
        // A launch with no data URI has nothing to resolve, so the launcher is opened instead.
        if (data == null) {
            openLauncher();
            finish();
            return;
        }

        boolean isEmailLink = data.toString().contains("email.tonebox.example");
        // A path longer than 10 encoded characters is treated as a full link and parsed here. For
        // example, "/get/preview/x/42" is 17 characters and is parsed locally, while "/abc123" is
        // 7 characters and is sent to the resolver. Email links always go to the resolver,
        // whatever their length.
        if (data.getEncodedPath().length() > 10 && !isEmailLink) {
            List<String> pathSegments = data.getPathSegments();
            // Example: "/get/preview/slug/42" yields the segments [get, preview, slug, 42]. Index
            // 3 gives the id 42, and the segment at index 2 is not read.
            if (pathSegments.size() > 3 && pathSegments.get(0).equals("get") && pathSegments.get(1).equals("preview")) {
                long ringtoneId = LongParser.parseLongOrZero(pathSegments.get(3));
                openRingtone(ringtoneId);
            } else if (pathSegments.size() > 0 && pathSegments.get(0).equals("ringtones")) {
                String encodedQuery = data.getQueryParameter("ring");
                long ringtoneId = LongParser.parseLongOrZero(encodedQuery);
                openRingtone(ringtoneId);
            } else {
                openLauncher();
                finish();
            }
        } else {
            Logger.info("DeepLink shortLink", data.toString());
            // OkHttp delivers these callbacks on one of its worker threads, not on the main
            // thread.
            DeepLinkResolver.resolveUrl(data.toString(), new DeepLinkResolver.ResolveCallback() {
                @Override
                public void onError(Throwable e) {
                    try {
                        // The log call is wrapped so that a failure while logging cannot stop the
                        // launcher fallback below.
                        Timber.e(new DeepLinkException(data));
                    } catch (Exception ignored) {

                    }
                    openLauncher();
                    finish();
                }

                @Override
                public void onResult(Object object) {
                    // The resolver may pass either a Long or a ChainHolder, and only a Long leads
                    // to openRingtone. A Long of 0 still ends at the launcher, and the email event
                    // is sent for it too.
                    if (object instanceof Long) {
                        long ringtoneId = (long) object;
                        openRingtone(ringtoneId);
                        if (isEmailLink) {
                            EasyTracker.INSTANCE.sendEvent("email", "open_app", "open_app_" + object);
                        }
                    } else {
                        openLauncher();
                        finish();
                    }

                }
            });
        }
    }

    private void openRingtone(long ringtoneId) {
        // An id of 0 means no ringtone could be read from the link, so the launcher is opened
        // instead.
        if (ringtoneId == 0) {
            openLauncher();
        } else {
            RingtoneActivity.start(this, ringtoneId, "deep_link");
        }
        finish();
    }

    private void openLauncher() {
        // FLAG_ACTIVITY_NEW_TASK is added to the flags passed to LauncherNavigator.
        LauncherNavigator.start(this, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Carries the unhandled URI in its message so the logged error shows which link failed.
     */
    private static class DeepLinkException extends Exception {
        public DeepLinkException(Uri data) {
            super("Can't handle deep link: " + data);
        }
    }
}
