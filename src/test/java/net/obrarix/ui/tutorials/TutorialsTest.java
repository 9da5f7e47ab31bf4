/*
 * Drives the tutorials screens end to end through AppRunner under Robolectric. The launcher is
 * started, the tutorials item is picked from the navigation drawer, and the resulting list screen
 * opens each tutorial's pager in turn. checkTutorial selects each of the four tabs and checks the
 * page index, the finish button, the text and the image against string resources. It then finishes
 * and expects to land on the same list activity. One backend server is started for the whole class
 * and stopped after the last test.
 */
package net.obrarix.ui.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.obrarix.AppRunner;
import net.obrarix.pro.R;
import net.obrarix.ui.launcher.LauncherActivity;
import stubs.backend.BackendServer;

/** The drawer's tutorials: the list, each tutorial's four pages with tabs, and finish on the last page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * Shared by every test in the class; created before the first test and stopped after the last
     * one.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachTutorialPagesThroughItsFourPagesAndFinishes() {
        AppRunner runner = new AppRunner();
        Activity main = runner.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName()));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening and closing with animate set to false changes the drawer state at once, so no
        // drawer animation is still pending when the runner settles.
        drawer.openDrawer(Gravity.START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's selection handling as a tap would, with no extra
        // flags.
        nav.getMenu().performIdentifierAction(R.id.nav_tutorials, 0);
        drawer.closeDrawer(Gravity.START, false);
        // settle hands back the activity the test checks next, which must be the list opened by
        // the drawer item.
        Activity list = runner.settle();
        assertTrue(list instanceof TutorialListActivity);

        checkTutorial(runner, list, R.id.btn_ringtones, R.string.tutorial_ringone_title_1, R.string.tutorial_ringone_title_2,
                R.string.tutorial_ringone_title_3, R.string.tutorial_ringone_title_4);
        checkTutorial(runner, list, R.id.btn_wallpapers, R.string.tutorial_wallpaper_title_1, R.string.tutorial_wallpaper_title_2,
                R.string.tutorial_wallpaper_title_3, R.string.tutorial_wallpaper_title_4);
    }

    /**
     * titles holds four string ids, one per page in tab order, and each string carries the page
     * title and subtitle separated by a newline.
     */
    private static void checkTutorial(AppRunner runner, Activity list, int button, int... titles) {
        list.findViewById(button).performClick();
        Activity pager = runner.settle();
        assertTrue(pager instanceof TutorialsPagerActivity);
        TabLayout tabs = pager.findViewById(R.id.tabLayout);
        ViewPager pages = pager.findViewById(R.id.viewPager);
        View finish = pager.findViewById(R.id.btbFinish);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            runner.settle();
            assertEquals(i, pages.getCurrentItem());
            // Only the last page (index 3) shows the finish button; the other pages keep it
            // INVISIBLE, which keeps its space in the layout, not GONE.
            assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE, finish.getVisibility());
            // A fragment adapter's instantiateItem returns the fragment it already made for
            // position i, so this reaches the view of the page now shown.
            View page = ((Fragment) pages.getAdapter().instantiateItem(pages, i)).getView();
            // For example, "Pick\nTap here" splits into "Pick" and "Tap here"; a string with no
            // newline would make text[1] throw ArrayIndexOutOfBoundsException.
            String[] text = pager.getString(titles[i]).split("\n");
            assertEquals(text[0], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(text[1], ((TextView) page.findViewById(R.id.subTitle)).getText().toString());
            assertNotNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
        }
        finish.performClick();
        assertTrue(pager.isFinishing());
        // Identity (==) is checked so that finishing must return to the very list instance, not to
        // a new one.
        assertTrue(runner.settle() == list);
    }
}
