/*
 * Handles the broadcast sent when a push notification is opened. It injects the router and loads
 * Remote Config through RemoteConfigLoader. Only after the config step reports completion does it
 * set the launch mode to push and route the intent's data. If the stub screen opens instead, the
 * callback never runs and the push is not routed.
 */
package net.obrarix.push.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import net.obrarix.app.AppInitializer;
import net.obrarix.firebase.RemoteConfigLoader;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.AnalyticsParams;
import net.obrarix.utils.BundleMapUtils;

public class AudikoPushOpenReceiver extends BroadcastReceiver {
    PushNotificationRouter actionHandler;
    Context context;

    private void handleIntent(Intent intent) {
        try {
            // The payload is read from the push_open_data bundle extra and converted to a string
            // map for the router.
            actionHandler.handleData(BundleMapUtils.bundleToMap(intent.getBundleExtra("push_open_data")));
            actionHandler.executeAction();
        } catch (Exception e1) {
            e1.printStackTrace();
            Timber.e(new AudikoPushException("push open error"));
            // Any failure while parsing or executing still opens the default screen.
            actionHandler.fallbackToDefault();
        }

        EasyTracker.INSTANCE.logFirebaseEvent("push_opened", AnalyticsParams.legacyParams(false, false));
        // Clears the action so a later push starts from an empty router.
        PushNotificationRouter.closeAction(actionHandler);
    }

    public void handleOpen(Intent intent) {
        new RemoteConfigLoader(context).loadAndShow(() -> {
            AppInitializer.getApp(context).getComponent().userPreferences().getAppLaunchMode().set("push");
            handleIntent(intent);
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because handleOpen and its callback need it after onReceive returns.
        this.context = context;

        AppInitializer.getApp(context).getComponent().inject(this);
        handleOpen(intent);
    }

}
