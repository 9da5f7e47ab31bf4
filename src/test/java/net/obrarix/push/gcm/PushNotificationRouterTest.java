/*
 * Tests PushNotificationRouter on its own, without the service or the receiver. open feeds it the
 * data map a push carries, optionally checks whether it takes the default action, runs the action
 * and returns the started intent. Known links must open their screens, some with the id from the
 * last path segment as a long extra. The main link and malformed or unknown links fall back to the
 * launcher.
 */
package net.obrarix.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationRouterTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** Routes the link as a tapped push does, and returns the screen it starts. */
    private Intent open(String link, Boolean isDefault) {
        Map<String, String> data = new HashMap<>();
        data.put("link", link);
        data.put("title", "News");
        PushNotificationRouter router = new PushNotificationRouter(app);
        router.handleData(data);
        // Passing null for isDefault skips the default-action check, for cases where only the
        // fallback screen matters.
        if (isDefault != null) assertEquals(link, isDefault, router.isDefaultAction());
        router.executeAction();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Activities started from an application context need FLAG_ACTIVITY_NEW_TASK, so every
        // routed intent must carry it.
        assertTrue(link, (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    private void assertOpens(String link, String screen) {
        assertEquals(link, screen, open(link, false).getComponent().getClassName());
    }

    @Test
    public void eachKnownLinkOpensItsScreen() {
        assertOpens("/collections", "net.obrarix.ui.collections.CollectionsActivity");
        // Path ids arrive as long extras; the default 0 would show that no id was passed.
        assertEquals(7L, open("/collections/7", false).getLongExtra("collection_id", 0));
        assertOpens("/payments_renewal", "net.obrarix.in_app_products.ui.PaymentActivity");
        assertOpens("/my_ringtones", "net.obrarix.ui.userringtones.UserRingtonesActivity");
        assertOpens("/notifications", "net.obrarix.ui.notification_ringtones.NotificationRingtonesActivity");
        assertOpens("/genres", "net.obrarix.ui.genres.GenresActivity");
        assertEquals(5L, open("/genres/5", false).getLongExtra("genre_id", 0));
        assertEquals(1001L, open("/ringtone/1001", false).getLongExtra("ringtone_id", 0));
        assertOpens("/wallpapers", "net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity");
        assertOpens("/wallpapers_collections/3", "net.obrarix.ui.wallpapers.list.WallpaperListActivity");
        assertEquals(9L, open("/wallpapers/9", false).getLongExtra("wallpaper_id", 0));
    }

    @Test
    public void mainAndUnknownLinksOpenTheLauncher() {
        String launcher = "net.obrarix.ui.launcher.LauncherActivity";
        assertEquals(launcher, open("/main", true).getComponent().getClassName());
        // A trailing slash with no id does not open the genre screen and falls back to the
        // launcher.
        assertEquals(launcher, open("/genres/", null).getComponent().getClassName());
        assertEquals(launcher, open("/something_else", null).getComponent().getClassName());
    }
}
