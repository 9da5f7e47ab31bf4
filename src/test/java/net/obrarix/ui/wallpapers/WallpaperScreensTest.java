/*
 * Exercises the wallpaper screens under Robolectric against a BackendServer that is started once
 * per class. Robolectric records started activities without launching them, so each test takes the
 * intent from shadowOf(...).getNextStartedActivity and builds the next screen from it with
 * Robolectric.buildActivity. Asynchronous loading is waited out with AppRunner.waitFor. Effects on
 * the server side are checked through its recorded request lines and its per-user sets. The
 * qualifiers w360dp-h640dp-xhdpi give a 720 by 1280 pixel screen, and the size and image
 * assertions depend on those numbers.
 */
package net.obrarix.ui.wallpapers;

import static net.obrarix.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;

import net.obrarix.AppRunner;
import net.obrarix.app.AppInitializer;
import net.obrarix.app.AudikoApp;
import net.obrarix.pro.R;
import net.obrarix.ui.dialog.WallpaperResizeDialog;
import net.obrarix.ui.wallpapers.albums.WppsAlbumsActivity;
import net.obrarix.ui.wallpapers.detail.WallpaperActivity;
import net.obrarix.ui.wallpapers.list.WallpaperListActivity;
import net.obrarix.view.ScalableImageView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The wallpaper screens against the backend stand-in: collections grid, one collection's list,
 * and the detail screen (size pick, one-time notice, set, dislike, up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudikoApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperScreensTest {
    private static BackendServer server;
    /**
     * Set afresh in setUp before every test.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        AppRunner.stopServer(server);
    }

    @Before
    public void setUp() throws Exception {
        // the screens' calls that need a user (dislike, set) go out with the app's own token
        AppInitializer.getInstance().getApiClient().authorizeAnonymously();
        app = RuntimeEnvironment.getApplication();
    }


    /**
     * RecyclerView makes child views only during layout, so the list is measured and laid out at
     * exactly 720 by 4000 px, tall enough for every tile these tests expect. Only children holding
     * a wallpaper_preview count as tiles; every other row is skipped.
     */
    private static List<View> tiles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.wallpaper_preview) != null) {
                tiles.add(list.getChildAt(i));
            }
        }
        return tiles;
    }

    @Test
    public void collectionsOpenTheirWallpaperList() throws Exception {
        WppsAlbumsActivity albums = Robolectric.buildActivity(WppsAlbumsActivity.class).setup().get();
        RecyclerView grid = albums.findViewById(R.id.recycler_view);
        // Polls until the adapter exists and the three collections from the server are laid out as
        // tiles.
        waitFor("collections", () -> grid.getAdapter() != null && tiles(grid).size() == 3);

        View ocean = tiles(grid).get(0);
        assertEquals("Ocean", ((TextView) ocean.findViewById(R.id.title)).getText().toString());
        ocean.performClick();
        // Returns and removes the intent recorded by the click, so the next call sees only later
        // starts.
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), open.getComponent().getClassName());
        // A default of 0 makes a missing extra fail instead of passing by chance.
        assertEquals(1L, open.getLongExtra("collection_id", 0));

        // started by id (as a push would): the label comes from the raw name, the list from the server
        WallpaperListActivity.startInNewTask(app, 2L, "forest");
        Intent byId = shadowOf(app).getNextStartedActivity();
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((byId.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class, byId).setup().get();
        // The raw name "forest" is shown as "Forest", with its first letter in capitals.
        assertEquals("Forest", list.getCollectionName());
        RecyclerView wallpapers = list.findViewById(R.id.recycler_view);
        waitFor("wallpapers", () -> wallpapers.getAdapter() != null && tiles(wallpapers).size() == 3);
        // The first page of collection 2 is requested with limit 20 and offset 0.
        assertTrue(server.requests().contains("GET /api/v3/categories/2/covers?limit=20&offset=0&orientation=all"));

        tiles(wallpapers).get(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getParcelableExtra("wallpaper"));
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class, detail).setup().get();
        // The set button is treated as the sign that the image has finished loading.
        waitFor("the image", () -> screen.findViewById(R.id.set_wallpaper).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the detail screen as startWithIds would, always under the name "ocean", and returns
     * only after the image has loaded.
     */
    private WallpaperActivity openById(long collectionId, long wallpaperId) throws Exception {
        WallpaperActivity.startWithIds(app, "ocean", collectionId, wallpaperId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        waitFor("the image", () -> screen.findViewById(R.id.set_wallpaper).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Idling the main looper first lets pending fragment transactions commit; the dialog is then
     * found by the tag of its class's simple name.
     */
    private static boolean noticeShown(WallpaperActivity screen) {
        ShadowLooper.idleMainLooper();
        return screen.getSupportFragmentManager()
                .findFragmentByTag(WallpaperResizeDialog.class.getSimpleName()) != null;
    }

    @Test
    public void detailSetsTheWallpaperForTheScreenAndShowsTheNoticeOnce() throws Exception {
        WallpaperActivity screen = openById(1L, 2001L);
        // 640dp at xhdpi is 1280 px: the hd image
        assertTrue(server.requests().contains("GET /images/covers/2001_hd.jpg"));
        // The notice appears on this first detail screen of the test; the second screen opened at
        // the end must not show it.
        assertTrue(noticeShown(screen));

        screen.findViewById(R.id.set_wallpaper).performClick();
        waitFor("the set", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.wallpaper_updated), ShadowToast.getTextOfLatestToast());
        // The Robolectric wallpaper manager keeps the bitmap that was set for the system screen.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 720 by 1280 is the full screen in pixels, 360 by 640 dp at the xhdpi factor of 2.
        assertEquals(720, set.getWidth());
        assertEquals(1280, set.getHeight());
        // lastUserId is the user created by the anonymous authorization in setUp.
        waitFor("the server to hear of it", () -> server.setWallpapers(server.lastUserId()).contains(2001L));

        Intent up = screen.getSupportParentActivityIntent();
        assertEquals(WallpaperListActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(1L, up.getLongExtra("collection_id", 0));

        WallpaperActivity again = openById(1L, 2002L);
        assertFalse(noticeShown(again));
    }

    /**
     * Builds one event from x,y pairs, with pointer ids 0 to count-1. For example,
     * touch(ACTION_MOVE, 1, 2, 3, 4) gives two pointers at (1,2) and (3,4). A trailing odd value
     * is dropped by the integer division. The remaining arguments are all zero except the x and y
     * precision, which are 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theImageZoomsWithTwoFingersAndMovesWithOne() throws Exception {
        WallpaperActivity screen = openById(1L, 2003L);
        ScalableImageView image = screen.findViewById(R.id.zoomableImage);
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 600));
        // The pointer index 1 is shifted into the action bits, so the second finger goes down at
        // (420,680) while the first stays at (300,600).
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 600, 420, 680));
        for (int step = 1; step <= 10; step++) {
            // The fingers move apart by 10 px per step on both axes. Their distance grows from
            // about 144 px (dx 120, dy 80) to about 425 px at (200,500) and (520,780) after 10
            // steps, roughly three times as far.
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300 - 10 * step, 600 - 10 * step, 420 + 10 * step, 680 + 10 * step));
        }
        // The second finger lifts, and the one-pointer moves that follow drag the first finger
        // from (200,500) by 120 px on each axis.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 500, 520, 780));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, 560));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 320, 620));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 320, 620));

        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertTrue(image.isZoomed());
        assertTrue(image.isMoved());
        // A larger MSCALE_X in the image matrix means the image is shown bigger than before.
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X]);
        // the zoomed image still covers the whole screen
        RectF shown = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        // Maps the drawable's bounds into view coordinates using the current matrix.
        image.getImageMatrix().mapRect(shown);
        assertTrue(shown.left <= 0 && shown.top <= 0 && shown.right >= image.getWidth() && shown.bottom >= image.getHeight());
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-xhdpi")
    public void aScreenOf1920PixelsGetsTheFullHdImage() throws Exception {
        openById(1L, 2004L);
        assertTrue(server.requests().contains("GET /images/covers/2004_fhd.jpg"));
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-xhdpi")
    public void aTallerScreenGetsTheQuadHdImage() throws Exception {
        openById(2L, 2007L);
        assertTrue(server.requests().contains("GET /images/covers/2007_qhd.jpg"));
    }

    @Test
    public void dislikeTellsTheServerAndCloses() throws Exception {
        WallpaperActivity screen = openById(3L, 2008L);
        screen.findViewById(R.id.more).performClick();
        // The popup is shown on the main looper, so the looper is idled before fetching it.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        // When the content has no view with android.R.id.list, the whole view tree is searched for
        // the first ListView instead.
        if (items == null) {
            items = findList(popup.getContentView());
        }
        // The first item is the one the test expects to be dislike.
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        // The screen finishes at once, before the server has answered, which is why the server
        // check below waits.
        assertTrue(screen.isFinishing());
        waitFor("the dislike", () -> server.dislikedWallpapers(server.lastUserId()).contains(2008L));
    }

    /**
     * Searches depth first and returns the first ListView found in pre-order, or null when the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
