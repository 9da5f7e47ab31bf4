/*
 * Turns the data of an opened push into one PushAction and runs it. handleData picks the action by
 * testing the link value against a fixed list of path patterns. It falls back to a default action
 * when the link is missing, matches nothing, or parsing throws. executeAction then runs the stored
 * action, and closeAction clears it. currentAction is state kept between these calls, so
 * handleData must come before executeAction. fallbackToDefault replaces whatever is stored with
 * the default action and runs it at once.
 */
package net.obrarix.push.gcm;

import android.app.Application;

import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Pattern;

import timber.log.Timber;

import net.obrarix.push.gcm.actions.PushAction;
import net.obrarix.push.gcm.actions.PushActionFactory;

public class PushNotificationRouter {
    private PushAction currentAction;
    private Application application;

    public PushNotificationRouter(Application a) {
        application = a;
    }

    /**
     * Static and wrapped in try, so a null router or a failing clear is logged instead of thrown.
     */
    public static void closeAction(PushNotificationRouter actionHandler) {
        try {
            actionHandler.clearAction();
        } catch (Exception e) {
            Timber.e(e, "Close action error");
        }
    }

    /**
     * Patterns are tested in order and the first full match wins. For example, /genres/42 matches
     * /genres/{id} and opens the genre, while a link matching nothing is passed to openDefault
     * unchanged.
     */
    private void resolveAction(Map<String, String> map) throws Exception {
        final String link = map.get("link");

        if (link == null || link.isEmpty()) {
            currentAction = PushActionFactory.openDefault(application, "default");
        } else if (matchesPattern(link, "/collections/{collection_id}")) {
            currentAction = PushActionFactory.openCollection(application, map);
        } else if (matchesPattern(link, "/collections")) {
            currentAction = PushActionFactory.openCollections(application, map);
        } else if (matchesPattern(link, "/payments_renewal")) {
            currentAction = PushActionFactory.openPaymentsRenewal(application, map);
        } else if (matchesPattern(link, "/my_ringtones")) {
            currentAction = PushActionFactory.openMyRingtones(application, map);
        } else if (matchesPattern(link, "/main")) {
            currentAction = PushActionFactory.openMain(application, map);
        } else if (matchesPattern(link, "/notifications")) {
            currentAction = PushActionFactory.openNotifications(application, map);
        } else if (matchesPattern(link, "/genres/{id}")) {
            currentAction = PushActionFactory.openGenre(application, map);
        } else if (matchesPattern(link, "/genres")) {
            currentAction = PushActionFactory.openGenres(application, map);
        } else if (matchesPattern(link, "/ringtone/{id}")) {
            currentAction = PushActionFactory.openRingtone(application, map);
        } else if (matchesPattern(link, "/wallpapers")) {
            currentAction = PushActionFactory.openWallpapers(application, map);
        } else if (matchesPattern(link, "/wallpapers_collections/{id}")) {
            currentAction = PushActionFactory.openWallpapersCollection(application, map);
        } else if (matchesPattern(link, "/wallpapers/{id}")) {
            currentAction = PushActionFactory.openWallpaper(application, map);
        } else {
            currentAction = PushActionFactory.openDefault(application, link);
        }
    }

    /**
     * Each {name} placeholder becomes a group of one or more word characters, and the whole
     * decoded string must match. Example: /ringtone/{id} becomes the regex /ringtone/(\w+);
     * %2Fringtone%2F17 decodes to /ringtone/17 and matches, while /ringtone/17/x does not.
     */
    static boolean matchesPattern(String string, String pattern) {
        try {
            string = URLDecoder.decode(string, "UTF-8");
        } catch (Exception e) {
            // If decoding fails, the raw string is matched instead.
            Timber.e(e, "URL decode exception");
        }
        final String regex = pattern.replaceAll("\\{(\\w+?)\\}", "(\\\\w+)");
        return Pattern.compile(regex)
                .matcher(string)
                .matches();
    }

    public void executeAction() {
        if (hasAction()) {
            currentAction.execute();
        } else {
            fallbackToDefault();
        }
    }

    public boolean hasAction() {
        return currentAction != null;
    }

    public void clearAction() {
        currentAction = null;
    }

    public void handleData(Map<String, String> pushData) {
        try {
            resolveAction(pushData);
        } catch (Exception e) {
            // Logs only whether the link was absent, not its value.
            Timber.e(e, "Push parse exception. Link is null: " + (pushData.get("link") == null));
        }

        // Covers the case where resolving threw before any action was assigned.
        if (currentAction == null) {
            currentAction = PushActionFactory.openDefault(application, "default");
        }
    }

    /**
     * Returns false when no action is stored.
     */
    public boolean isDefaultAction() {
        return currentAction != null &&
                (
                        currentAction.getName().contains("default") ||
                                currentAction.getName().contains("main") ||
                                currentAction.getName().equals("Invalid push data (can't parse)")
                );
    }

    public void fallbackToDefault() {
        currentAction = PushActionFactory.openDefault(application, "default");
        currentAction.execute();
    }

}
