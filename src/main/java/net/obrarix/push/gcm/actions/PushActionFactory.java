/*
 * Each factory method only builds a PushAction. The push data's "link" and "title" are read inside
 * the runnable, so they are parsed when execute runs, not when the action is built. Any parse
 * failure is therefore thrown from execute. Every action is wrapped by the same helper at the
 * bottom, which gives it its name.
 */
package net.obrarix.push.gcm.actions;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import net.obrarix.in_app_products.ui.PaymentActivity;
import net.obrarix.ui.collection_ringtones.CollectionRingtonesActivity;
import net.obrarix.ui.collections.CollectionsActivity;
import net.obrarix.ui.genres.GenresActivity;
import net.obrarix.ui.genres_ringtones.GenreRingtonesActivity;
import net.obrarix.ui.launcher.LauncherNavigator;
import net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.userringtones.UserRingtonesActivity;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import net.obrarix.ui.wallpapers.detail.WallpaperActivity;
import net.obrarix.ui.wallpapers.list.WallpaperListActivity;

/**
 * The screen each push link opens (PushNotificationRouter picks the method). Ids come from the
 * last path segment of the link; every screen opens in a new task, as it starts from a receiver.
 */
public final class PushActionFactory {

    private PushActionFactory() {
    }

    /**
     * The name comes from the caller, so the same launcher start can be logged under whichever
     * name selected it.
     */
    public static PushAction openDefault(Application app, String name) {
        return action(name, () -> LauncherNavigator.start(app, Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static PushAction openMain(Application app, Map<String, String> data) {
        return action("main", () -> LauncherNavigator.start(app, Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static PushAction openCollections(Application app, Map<String, String> data) {
        return action("collections", () -> CollectionsActivity.startAsNewTask(app));
    }

    public static PushAction openCollection(Application app, Map<String, String> data) {
        // The title and the id parsed from the link are both passed to the collection screen.
        return action("collection", () -> CollectionRingtonesActivity.startNewTask(app, title(data), lastId(data)));
    }

    public static PushAction openPaymentsRenewal(Application app, Map<String, String> data) {
        return action("payments_renewal",
                () -> PaymentActivity.launchPaymentPage(app, PaymentActivity.SOURCE_PAYMENT_RENEWAL));
    }

    public static PushAction openMyRingtones(Application app, Map<String, String> data) {
        return action("my_ringtones", () -> UserRingtonesActivity.startNewTask(app));
    }

    public static PushAction openNotifications(Application app, Map<String, String> data) {
        return action("notifications", () -> NotificationRingtonesActivity.startNewTask(app));
    }

    public static PushAction openGenre(Application app, Map<String, String> data) {
        return action("genre", () -> GenreRingtonesActivity.launch(app, title(data), lastId(data), true));
    }

    public static PushAction openGenres(Application app, Map<String, String> data) {
        return action("genres", () -> GenresActivity.startNewTask(app));
    }

    public static PushAction openRingtone(Application app, Map<String, String> data) {
        // "push" is passed to the ringtone screen as its source string.
        return action("ringtone", () -> RingtoneActivity.startNewTask(app, lastId(data), "push"));
    }

    public static PushAction openWallpapers(Application app, Map<String, String> data) {
        return action("wallpapers", () -> WppsAlbumsActivity.startInNewTask(app));
    }

    public static PushAction openWallpapersCollection(Application app, Map<String, String> data) {
        return action("wallpapers_collection", () -> WallpaperListActivity.startInNewTask(app, lastId(data), title(data)));
    }

    public static PushAction openWallpaper(Application app, Map<String, String> data) {
        // startWithIds always adds FLAG_ACTIVITY_NEW_TASK; the wallpaper's collection is not in the link.
        return action("wallpaper", () -> WallpaperActivity.startWithIds(app, title(data), 0, lastId(data)));
    }

    /**
     * Parses everything after the last '/' as a decimal long, so a link ending "/ringtones/123"
     * gives 123. A link with no '/' is parsed whole. A missing link or a non-numeric tail throws
     * when the action runs.
     */
    private static long lastId(Map<String, String> data) {
        String link = data.get("link");
        return Long.parseLong(link.substring(link.lastIndexOf('/') + 1));
    }

    /**
     * A missing title becomes an empty string, so the screens never receive null from here.
     */
    private static String title(Map<String, String> data) {
        String title = data.get("title");
        return title == null ? "" : title;
    }

    /**
     * Captures the name and runnable in an anonymous PushAction, so the action can be stored and
     * run later.
     */
    private static PushAction action(String name, Runnable open) {
        return new PushAction() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void execute() {
                open.run();
            }
        };
    }
}
