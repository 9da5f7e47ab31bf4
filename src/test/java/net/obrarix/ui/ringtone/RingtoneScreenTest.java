/*
 * Drives the ringtone screen through the whole app under Robolectric: each test launches
 * LauncherActivity through a fresh AppRunner, opens RingtoneActivity for ringtone 1001 on top of
 * it and settles the main looper before asserting. One BackendServer serves the whole class, and
 * its product flags are reset before every test; its request log keeps growing across tests, so
 * download counts are compared as differences. The press and set helpers walk the set flow (an
 * optional sign-in skip, then the set_ringtone dialog). The tests check the results in the system
 * defaults, the MediaStore, the contacts provider, the server's records and the intents sent to
 * other apps.
 */
package net.obrarix.ui.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.obrarix.AppRunner;
import net.obrarix.pro.R;
import net.obrarix.ui.launcher.LauncherActivity;
import net.obrarix.ui.main.MainActivity;
import net.obrarix.ui.registration.AuthActivity;
import stubs.backend.BackendServer;

/** The ringtone screen, opened from the running app, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneScreenTest {

    /**
     * Static because it is started once in startServer and shared by every test, so its recorded
     * requests and user data carry over between tests.
     */
    private static BackendServer server;
    private AppRunner runner;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void unlocked() {
        // Both flags are cleared before each test so one test's settings don't leak through the
        // shared server. The tests show the first flag, when true, adds an AdView to
        // mrec_container, and the second, when true, makes pressing set open PaymentActivity.
        server.setProductFlags(false, false);
    }

    /**
     * Each call replaces runner, so helpers that use runner afterwards act on the latest launch.
     */
    private RingtoneActivity open(String action) {
        runner = new AppRunner();
        runner.launch(new Intent(action).setClassName(app(), LauncherActivity.class.getName()));
        // The string passed here is what the server later records for ringtone 1001 in
        // userRingtones, as the set test checks with "test".
        RingtoneActivity.start(runner.top(), 1001L, "test");
        // settle returns the top activity; the cast holds only if the ringtone screen ended up on
        // top.
        return (RingtoneActivity) runner.settle();
    }

    /**
     * Grants every permission the set paths use, so the set flow runs without a permission
     * request; tests that check the request skip this call or make it later.
     */
    private static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_SETTINGS);
    }

    /** The manifest declares each permission that the screen asked for or checked. */
    private static void assertDeclared(String... permissions) throws Exception {
        // Reads the requestedPermissions of the app's own package, so a permission passes only if
        // the manifest lists it.
        java.util.List<String> declared = java.util.Arrays.asList(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String permission : permissions) {
            assertTrue(permission + " declared", declared.contains(permission));
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Uri systemDefault(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(app(), type);
    }

    private static net.obrarix.data.domain.RingtoneMini current(RingtoneActivity screen) {
        // The footer view holds the ringtone of the page the pager shows, so this value follows
        // swipes, as the swipe test relies on.
        return ((RingtoneHeaderView) screen.presenter.getFooterView()).getCurrentRingtone();
    }

    private static boolean shown(RingtoneActivity screen, String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void showsRingtoneItsVariantsAndSimilarRingtones() {
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Page count 3 means ringtone 1001 plus two variants.
        assertEquals("the ringtone and its two variants", 3, pager.getAdapter().getCount());
        assertEquals(1001L, current(screen).getRingtoneId());
        assertEquals("Morning Chime", screen.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getTitle().toString());
        // The similar list is loaded from the ringtones/1001/similars request, and "Sunny Steps"
        // is expected among its rows.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("ringtones/1001/similars")));
        java.util.ArrayList<View> similar = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(similar, "Sunny Steps", View.FIND_VIEWS_WITH_TEXT);
        assertFalse("a similar ringtone below", similar.isEmpty());
        assertEquals("no ad while not eligible", 0, screen.<android.view.ViewGroup>findViewById(R.id.mrec_container).getChildCount());
        // Turning on the first flag and opening a new screen shows the same three pages with an
        // AdView as the first child of mrec_container.
        server.setProductFlags(true, false);
        screen = open(Intent.ACTION_MAIN);
        assertEquals(3, screen.<ViewPager>findViewById(R.id.viewPager).getAdapter().getCount());
        assertTrue("the ad above the variants", screen.<android.view.ViewGroup>findViewById(R.id.mrec_container).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void previewPlaysAndStops() {
        // Registers the preview URL with ShadowMediaPlayer (3000 ms long, no preparation delay) so
        // the shadow player can prepare and play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(server.baseUrl() + "files/previews/1001.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        View play = screen.findViewById(R.id.play_ringtone_button);
        play.performClick();
        runner.settle();
        // First click starts playback, so the action offered for 1001 becomes PAUSE_PLAYING; the
        // second click stops it and it returns to IDLE.
        assertEquals(Contract.RingtoneActions.PAUSE_PLAYING, screen.presenter.getRingtoneActions(1001L));
        play.performClick();
        runner.settle();
        assertEquals(Contract.RingtoneActions.IDLE, screen.presenter.getRingtoneActions(1001L));

        // back while the preview plays: the closed screen's player is released
        play.performClick();
        runner.settle();
        // Reads the private "player" field of the adapter's player to reach the MediaPlayer
        // itself.
        android.media.MediaPlayer media = org.robolectric.util.ReflectionHelpers.getField(
                screen.presenter.getAdapter().getPlayer(), "player");
        assertTrue(media.isPlaying());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Drives the last started activity, the ringtone screen here, through pause, stop and
        // destroy as back would; the END state then shows the player was released.
        runner.started.get(runner.started.size() - 1).pause().stop().destroy();
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    /** Presses set on the shown variant; an anonymous user's sign-in prompt is skipped, as a user would. True if it was shown. */
    private boolean press(RingtoneActivity screen) {
        // The middle button is the set button of the shown variant.
        screen.presenter.onMiddleButtonClick();
        Activity top = runner.settle();
        // Any top activity other than AuthActivity means no prompt was shown, for example once
        // skip has been remembered.
        if (!(top instanceof AuthActivity)) {
            return false;
        }
        top.findViewById(R.id.button_skip_auth).performClick();
        // Lets main-looper work that the skip posts within the next 300 ms run before the result
        // is read back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Hands the auth screen's result code back to the ringtone screen by hand, since
        // Robolectric does not return it on its own.
        shadowOf(screen).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), null);
        runner.settle();
        return true;
    }

    /** Presses set on the shown variant and picks the dialog's row (or OK in picker mode). */
    private void set(RingtoneActivity screen, int row) {
        press(screen);
        // This dialog is a framework AlertDialog, unlike the androidx one in the rate prompt, so
        // the casts differ.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("set_ringtone");
        android.app.AlertDialog alert = (android.app.AlertDialog) dialog.getDialog();
        // A negative row means picker mode, where the dialog is confirmed with OK instead of
        // picking a list row.
        if (row < 0) {
            alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            alert.getListView().performItemClick(null, row, row);
        }
        runner.settle();
    }

    private long mp3Downloads() {
        // Counts every request for the 1001 MP3 since the server started, so callers subtract a
        // count taken earlier.
        return server.requests().stream().filter(r -> r.contains("files/ringtones/1001.mp3")).count();
    }

    @Test
    public void setAsRingtoneWritesMediaStoreAndDefaultRecordsItAndDownloadsOnce() {
        grant();
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        // Taken before the first set because earlier tests' downloads stay in the shared server
        // log.
        long before = mp3Downloads();
        set(screen, 0);
        // Row 0 of the set dialog is the ringtone row, so the system ringtone default must now
        // point at the saved file.
        Uri uri = systemDefault(RingtoneManager.TYPE_RINGTONE);
        assertNotNull(uri);
        // The default URI must resolve to a MediaStore row flagged IS_RINGTONE = 1.
        try (android.database.Cursor row = app().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue("the MediaStore row", row.moveToFirst());
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.IS_RINGTONE)));
        }
        assertEquals("test", server.userRingtones(server.lastUserId()).get(1001L));
        // Finds MainActivity among every activity the runner started, since the ringtone screen
        // sits above it.
        Activity main = runner.started.stream().map(c -> (Activity) c.get()).filter(a -> a instanceof MainActivity).findFirst().get();
        androidx.recyclerview.widget.RecyclerView mainList = main.findViewById(R.id.recycler_view);
        net.obrarix.ui.lists.RingtoneHolder row = (net.obrarix.ui.lists.RingtoneHolder) mainList.findViewHolderForItemId(1001L);
        // The favorite icon tag on the main list row for 1001 shows that the main screen learned
        // of the set.
        assertEquals("the main list hears it", R.drawable.ic_baseline_favorite_24px, row.favoriteButton.getTag());
        // The second set below is row 1 (notification); with the first, the difference of 1 shows
        // the file downloaded for the first set was reused.
        assertTrue("first set asks for a rating", shown(screen, "rate"));
        set(screen, 1);
        assertEquals("the MP3 is downloaded once and reused", 1, mp3Downloads() - before);
    }

    @Test
    public void aSwipeWhileTheFileDownloadsStillSetsTheRingtoneThatWasPressed() {
        grant();
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        press(screen);
        // The row is clicked, but the looper is not settled before the swipe, so the download is
        // still pending when the page changes.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("set_ringtone");
        ((android.app.AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 0, 0);
        screen.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        // The shown ringtone has already changed to a variant.
        assertNotEquals(1001L, current(screen).getRingtoneId());
        runner.settle();
        // Only 1001 is recorded for the user, so the set uses the ringtone pressed, not the page
        // shown when the download ends.
        assertEquals(java.util.Collections.singleton(1001L), server.userRingtones(server.lastUserId()).keySet());
    }

    @Test
    public void setWaitsForStoragePermissionDeniedSetsNothingGrantedSets() throws Exception {
        // No grant here, so choosing row 0 must stop at a permission request.
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        set(screen, 0);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertDeclared(asked.requestedPermissions);
        assertDeclared(Manifest.permission.WRITE_SETTINGS);
        // Every requested permission is answered as denied.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        runner.settle();
        // A denial sets no ringtone default.
        assertNull(systemDefault(RingtoneManager.TYPE_RINGTONE));
        grant();
        // A new int[] is all zeros, which is PERMISSION_GRANTED, so this answers every permission
        // as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[denied.length]);
        runner.settle();
        assertNotNull(systemDefault(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setAsNotification() {
        grant();
        set(open(Intent.ACTION_MAIN), 1);
        // Row 1 sets only the notification default; the ringtone default stays null.
        assertNotNull(systemDefault(RingtoneManager.TYPE_NOTIFICATION));
        assertNull(systemDefault(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setAsAlarm() {
        grant();
        set(open(Intent.ACTION_MAIN), 2);
        // Row 2 is the alarm row.
        assertNotNull(systemDefault(RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void pickerModeWritesNoDefaultAndReturnsThePickedUri() {
        grant();
        // Opening with ACTION_RINGTONE_PICKER puts the screen in picker mode, where set shows the
        // dialog confirmed by OK.
        RingtoneActivity screen = open(RingtoneManager.ACTION_RINGTONE_PICKER);
        set(screen, -1);
        // The first started activity is the launcher, which receives the picked URI as its result
        // and finishes.
        Activity launcher = runner.started.get(0).get();
        assertTrue(launcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        assertNotNull(shadowOf(launcher).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
        assertNull("picker mode writes no system default", systemDefault(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void lockedContentOpensThePaywall() {
        // With the second flag on, pressing set opens PaymentActivity and no default is written.
        server.setProductFlags(false, true);
        grant();
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        press(screen);
        assertTrue(runner.top() instanceof net.obrarix.in_app_products.ui.PaymentActivity);
        assertNull(systemDefault(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void rateFourOrFiveOpensStoreOneToThreeSendsFeedback() {
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        // A 5 sends an intent out of the app; a 2 shows the feedback dialog, and the sent text
        // reaches the server's feedback.
        screen.presenter.onRatingSelected(5);
        runner.settle();
        assertFalse(runner.external.isEmpty());
        screen.presenter.onRatingSelected(2);
        runner.settle();
        assertTrue(shown(screen, "feedback dialog"));
        screen.presenter.sendFeedback("too quiet", 2);
        runner.settle();
        assertTrue(server.feedback().toString().contains("too quiet"));
    }

    @Test
    public void shareOpensTheChooserWithTheLink() {
        // Registers an activity for text/plain ACTION_SEND so the share intent resolves to a
        // target.
        android.content.pm.ResolveInfo target = new android.content.pm.ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.Share";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        screen.presenter.shareRingtone(current(screen));
        runner.settle();
        // The chooser is the last external intent; it wraps the ACTION_SEND intent in
        // EXTRA_INTENT, and the text must include the server's short link for 1001.
        Intent chooser = runner.external.get(runner.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.shortLink(1001)));
    }

    @Test
    public void anonymousUserIsAskedToSignInOnceSkipIsRemembered() {
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        // The first press shows the sign-in prompt, and skipping returns to the ringtone screen
        // with the set dialog shown.
        assertTrue("the prompt", press(screen));
        assertEquals(screen, runner.top());
        assertTrue("skip goes on to the set dialog", shown(screen, "set_ringtone"));
        // The second press does not show the prompt again.
        assertFalse("skip is remembered: no second prompt", press(screen));
    }

    @Test
    public void contactRingtoneAsksContactsPermissionThenPicksAndWritesTheContact() throws Exception {
        // Contacts permissions are left out so that row 3, the contact row, has to ask for
        // WRITE_CONTACTS.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        set(screen, 3);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Only WRITE_CONTACTS is requested, since storage and settings are already granted.
        assertEquals(java.util.Arrays.asList(Manifest.permission.WRITE_CONTACTS), java.util.Arrays.asList(asked.requestedPermissions));
        assertDeclared(asked.requestedPermissions);
        assertTrue("no picker before the grant", runner.external.stream().noneMatch(i -> Intent.ACTION_PICK.equals(i.getAction())));
        grant();
        // new int[1] is one PERMISSION_GRANTED answer (zero).
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);
        runner.settle();
        Intent pick = runner.external.get(runner.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(android.provider.ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The contact picker is answered with contact 7, so the screen should update that
        // contact's row.
        Uri contact = Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        runner.settle();
        org.robolectric.shadows.ShadowContentResolver.UpdateStatement update = shadowOf(app().getContentResolver())
                .getUpdateStatements().stream().filter(u -> u.getUri().equals(contact)).findFirst().get();
        // The CUSTOM_RINGTONE value written to the contact must be a URI that resolves to a
        // MediaStore row.
        Uri sound = Uri.parse(update.getContentValues().getAsString(android.provider.ContactsContract.Contacts.CUSTOM_RINGTONE));
        try (android.database.Cursor row = app().getContentResolver().query(sound, null, null, null, null)) {
            assertTrue("the MediaStore row", row.moveToFirst());
        }
        assertNull("no system default", systemDefault(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void dualSimOpensSoundSettingsAndThePickerComesBackToTheRingtone() throws Exception {
        grant();
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        // Row 4, the dual-SIM row, opens the sound settings instead of downloading, so the MP3
        // count must not change.
        long before = mp3Downloads();
        set(screen, 4);
        assertEquals(android.provider.Settings.ACTION_SOUND_SETTINGS, runner.external.get(runner.external.size() - 1).getAction());
        assertEquals("nothing downloaded", 0, mp3Downloads() - before);
        assertDeclared(Manifest.permission.READ_PHONE_STATE);
        // Launching the picker again shows the ringtone screen for 1001 on top.
        runner.launch(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER).setClassName(app(), LauncherActivity.class.getName()));
        assertEquals("the picker comes back to the ringtone", 1001L, current((RingtoneActivity) runner.top()).getRingtoneId());
    }

    /** Answers the rate prompt with the given button; BUTTON_POSITIVE is skip, BUTTON_NEGATIVE rate me (never again). */
    private void answerRate(RingtoneActivity screen, int button) {
        DialogFragment rate = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("rate");
        ((androidx.appcompat.app.AlertDialog) rate.getDialog()).getButton(button).performClick();
        runner.settle();
    }

    @Test
    public void rateSkipAsksAgainAtTheNextAllowedCountNeverStopsAsking() {
        grant();
        RingtoneActivity screen = open(Intent.ACTION_MAIN);
        set(screen, 0);
        // Skip on the first prompt (count 1) closes it, and the next set, count 2, asks again.
        answerRate(screen, android.content.DialogInterface.BUTTON_POSITIVE);
        assertFalse(shown(screen, "rate"));
        set(screen, 0);
        assertTrue("skip: asked again at count 2", shown(screen, "rate"));
        // "Rate me" opens the store with ACTION_VIEW; after two more sets, count 4, no prompt is
        // shown.
        answerRate(screen, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals("the store", Intent.ACTION_VIEW, runner.external.get(runner.external.size() - 1).getAction());
        set(screen, 0);
        set(screen, 0);
        assertFalse("never: not asked at count 4", shown(screen, "rate"));
    }

    @Test
    public void theScopedSetterFromQThePathSetterBelow() {
        // At the test's default SDK the factory returns the scoped setter, and at SDK 28 it
        // returns another setter.
        net.obrarix.app.ringtone.RingtoneSetterFactory factory = new net.obrarix.app.ringtone.RingtoneSetterFactory(app());
        assertTrue(factory.createSetter() instanceof net.obrarix.app.ringtone.ScopedRingtoneSetter);
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is rewritten by reflection and restored in finally, so later tests see the real
        // value even if the assert fails.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
        try {
            assertFalse(factory.createSetter() instanceof net.obrarix.app.ringtone.ScopedRingtoneSetter);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
