/*
 * Builds single activities with Robolectric and checks the search results screen, the suggestions
 * screen and the library against a BackendServer kept for the whole class. Each test is authorized
 * anonymously first. Screens are started from a plain host activity: the shadow records the
 * intent, and that intent builds the real screen. Rows that arrive from the network are awaited
 * with waitFor, and layOut gives each RecyclerView a fixed size so its rows exist as children to
 * search or click. Results handed between screens are delivered by hand through the shadows.
 */
package net.obrarix.ui.search;

import static net.obrarix.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;



import net.obrarix.AppRunner;
import net.obrarix.app.AppInitializer;
import net.obrarix.app.AudikoApp;
import net.obrarix.editor.AudikoEditActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.library.LibraryActivity;
import net.obrarix.ui.search.RingtonesSearchActivity;
import net.obrarix.ui.search_suggestions.SearchToolbarActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

/**
 * Search results, the suggestions screen and the library against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudikoApp.class)
public class SearchAndLibraryTest {
    private static BackendServer server;
    /**
     * Used later to grant the storage permission through its shadow.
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
     * Measures and lays the list out at exactly 720 by 8000, so it binds as many rows as fit;
     * without a layout pass the list has no children to search.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
    }

    /** The last row whose text mentions title, or null. */
    private static View rowWith(RecyclerView list, String title) {
        // Laid out again on every call, because rows that arrived after the last pass are not
        // children yet.
        layOut(list);
        // Scans from the last child upward, so when several rows mention the title the lowest one
        // is returned.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (textOf(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Collects text recursively: a TextView gives its own text, a ViewGroup joins its children's
     * text with newlines, and any other view adds nothing, so contains() finds a title in any
     * nested label.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    @Test
    public void resultsShowRingtonesAndSongs_aSuggestionRunsANewSearch_aSongOpensTheEditor() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        RingtonesSearchActivity.start(host, "city");
        // The intent recorded from start() builds the real results activity with whatever start()
        // put in it.
        RingtonesSearchActivity results = Robolectric.buildActivity(RingtonesSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = results.findViewById(R.id.recycler_view);
        // Polls until the adapter exists and a City Lights row is bound.
        waitFor("results", () -> list.getAdapter() != null && rowWith(list, "City Lights") != null);
        // One query reaches two endpoints, ringtone search and tracks, both with query=city.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v5/ringtones/search?query=city")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v3/tracks/cc?q=city")));

        // the search bar opens the suggestions screen for a result
        results.findViewById(R.id.toolbar).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(results).getNextStartedActivityForResult();
        // The suggestions screen is started for a result with request code 111; receiveResult
        // below passes the same intent back.
        assertEquals(111, forResult.requestCode);
        assertEquals(SearchToolbarActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // Built from the recorded intent, so it opens with the current query, which is checked as
        // city.
        SearchToolbarActivity suggestions = Robolectric.buildActivity(SearchToolbarActivity.class, forResult.intent)
                .setup().get();
        SearchView searchView = suggestions.findViewById(R.id.searchView);
        assertEquals("city", searchView.getQuery().toString());
        // a failed suggestion request leaves the later queries working
        server.failNextCalls(1);
        // setQuery without submit types mor, and the server fails that request.
        searchView.setQuery("mor", false);
        // Waits until the failed request has reached the server, so the armed failure is used up
        // before the next query.
        waitFor("the failed request", () -> server.requests().contains("GET /api/v5/ringtones/search/suggest?query=mor&limit=10"));
        searchView.setQuery("mo", false);
        RecyclerView rows = suggestions.findViewById(R.id.rvSuggestions);
        waitFor("suggestions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertTrue(server.requests().contains("GET /api/v5/ringtones/search/suggest?query=mo&limit=10"));
        // The suggestion list is laid out so row 0 exists as a child.
        layOut(rows);
        View first = rows.getChildAt(0);
        String picked = ((TextView) first.findViewById(R.id.tvSuggest)).getText().toString();
        first.performClick();
        assertTrue(suggestions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(suggestions).getResultCode());
        Intent result = shadowOf(suggestions).getResultIntent();
        // A picked suggestion finishes the screen with RESULT_OK and its text under
        // search_result_query.
        assertEquals(picked, result.getStringExtra("search_result_query"));

        // Delivers the result to the results screen as the reply to that same request.
        shadowOf(results).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        assertEquals(picked, results.getSearchQuery());
        // Uri.encode gives the picked text in the form it has in the request line, for example a
        // space as %20.
        waitFor("the new search", () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET /api/v5/ringtones/search?query=" + Uri.encode(picked))));

        // a song row opens the editor
        RingtonesSearchActivity.start(host, "city");
        // A new results screen for city is built, so the song row is looked up under the original
        // query.
        RingtonesSearchActivity again = Robolectric.buildActivity(RingtonesSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView againList = again.findViewById(R.id.recycler_view);
        waitFor("songs", () -> againList.getAdapter() != null && rowWith(againList, "City Lights") != null);
        rowWith(againList, "City Lights").performClick();
        Intent editor = shadowOf(again).getNextStartedActivity();
        assertEquals(AudikoEditActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void anEmptyCloseLeavesTheSuggestionsWithoutAResult() throws Exception {
        // Built with no intent, so it starts without a query; closing it then gives
        // RESULT_CANCELED.
        SearchToolbarActivity suggestions = Robolectric.buildActivity(SearchToolbarActivity.class).setup().get();
        SearchView searchView = suggestions.findViewById(R.id.searchView);
        searchView.findViewById(R.id.search_close_btn).performClick();
        assertTrue(suggestions.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(suggestions).getResultCode());
    }

    @Test
    public void keysReachTheSearchFieldAndBackClosesTheSuggestions() {
        SearchToolbarActivity suggestions = Robolectric.buildActivity(SearchToolbarActivity.class).setup().get();
        SearchView searchView = suggestions.findViewById(R.id.searchView);
        // Focus goes to the inner text field, so key events sent to the window land in it.
        searchView.findViewById(R.id.search_src_text).requestFocus();
        press(suggestions, KeyEvent.KEYCODE_M);
        assertEquals("m", searchView.getQuery().toString());
        press(suggestions, KeyEvent.KEYCODE_BACK);
        assertTrue(suggestions.isFinishing());
    }

    /** Down and up as the window hands a key on: the pre-IME pass first, then normal dispatch. */
    private static void press(Activity screen, int keyCode) {
        View decor = screen.getWindow().getDecorView();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, keyCode);
            // A key handled in the pre-IME pass is not sent again; otherwise it goes through
            // normal dispatch.
            if (!decor.dispatchKeyEventPreIme(key)) {
                decor.dispatchKeyEvent(key);
            }
        }
    }

    @Test
    public void fromFileAsksForStorageThenHandsThePickedAudioToTheEditor() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LibraryActivity.start(host, "menu");
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        library.findViewById(R.id.cvCreateFromFile).performClick();
        // Create-from-file first asks for read access to storage with request code 102.
        ShadowActivity.PermissionsRequest asked = shadowOf(library).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // Robolectric shows no permission dialog, so the grant is set on the application shadow
        // and the result is delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        library.onRequestPermissionsResult(102, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The picker is started for result code 908, with the GET_CONTENT request for audio held
        // in EXTRA_INTENT.
        ShadowActivity.IntentForResult picker = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(908, picker.requestCode);
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());

        Uri song = Uri.parse("content://media/external/audio/media/7");
        // The picked content URI comes back as the result's data and is passed on as the editor's
        // data.
        shadowOf(library).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(song));
        Intent editor = shadowOf(library).getNextStartedActivity();
        assertEquals(AudikoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(song, editor.getData());

        // Create-from-search opens the search results screen.
        library.findViewById(R.id.cvCreateFromSearch).performClick();
        Intent search = shadowOf(library).getNextStartedActivity();
        assertEquals(RingtonesSearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
