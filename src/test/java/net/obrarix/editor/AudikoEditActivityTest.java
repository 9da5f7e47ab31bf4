/*
 * Runs the editor activity against a local BackendServer with an anonymous token. The editor is
 * started from a plain host activity and its started intent is rebuilt under Robolectric. Each
 * test opens the editor on a file or a searched song and waits until the start marker shows or a
 * toast appears. It then either saves with done and reads the server's last upload, drags the
 * markers through AudikoEditLayout, or checks the read-error toast.
 */
package net.obrarix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;


import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import net.obrarix.AppRunner;
import net.obrarix.app.AppInitializer;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtone.RingtoneActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The editor against the backend stand-in: long.mp3 there is a 38.5 s MP3. */
@RunWith(RobolectricTestRunner.class)
public class AudikoEditActivityTest {

    private static BackendServer server;
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        AppRunner.stopServer(server);
    }

    @Before
    public void signIn() throws Exception {
        // Robolectric's MediaPlayer plays anything it is told the length of
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(38500, 0));
        // Signs in anonymously through the app's own ApiClient before any editor starts.
        AppInitializer.get(RuntimeEnvironment.getApplication()).apiClient().authorizeAnonymously();
        // A plain Activity whose startActivity calls are captured, so the editor's start intent
        // can be read back.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds; the final assert
        // reports a timeout if the condition still fails.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Opens the editor from the intent the caller started and waits for its waveform. */
    private AudikoEditActivity openStartedEditor() throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        AudikoEditActivity editor = Robolectric.buildActivity(AudikoEditActivity.class, intent).setup().get();
        // Returns on either outcome: the start marker becomes visible, or a toast shows.
        waitUntil(() -> editor.findViewById(R.id.startmarker).getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null);
        return editor;
    }

    private File pickedFile(String name, String asset) throws Exception {
        File file = folder.newFile(name);
        // Copied from the server's audio folder into a temporary file, so the editor opens it
        // through a file URI.
        Files.copy(new File("stubs/backend/audio/" + asset).toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Waits for the editor to finish and returns the upload the server got; the ringtone screen opened on it. */
    private JsonObject uploadOpenedOn(AudikoEditActivity editor) throws Exception {
        // Once the editor is finishing, the last upload on the server is taken as the one this
        // editor made.
        waitUntil(editor::isFinishing);
        List<JsonObject> uploads = server.uploads();
        JsonObject upload = uploads.get(uploads.size() - 1);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), next.getComponent().getClassName());
        // The ringtone screen must open on the id the server recorded for that upload.
        assertEquals(upload.get("ringtone_id").getAsLong(), next.getLongExtra("ringtone_id", 0));
        return upload;
    }

    @Test
    public void pickedFileWithoutTagIsNamedTrimmedAndUploaded() throws Exception {
        AudikoEditActivity.start(host, Uri.fromFile(pickedFile("My song.mp3", "long.mp3")), "from_file");
        AudikoEditActivity editor = openStartedEditor();

        // The idle lets the dialog fragment commit before it is looked up by its tag.
        editor.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(TrackNameDialog.class.getSimpleName());
        ((EditText) dialog.getDialog().findViewById(R.id.et_title)).setText("Cut");
        ((EditText) dialog.getDialog().findViewById(R.id.et_artist)).setText("Me");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();

        JsonObject upload = uploadOpenedOn(editor);
        assertEquals("Cut", upload.get("title").getAsString());
        // A duration of 30000 and a start of 0 mean the 38.5 s file was cut to its first 30 s.
        assertEquals("30000", upload.get("duration").getAsString());
        assertEquals("0", upload.get("cut_start").getAsString());
    }

    @Test
    public void songFromSearchIsDownloadedTrimmedAndUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SongSummary song = AppInitializer.get(app).getComponent().getSearchService()
                .queryTracks("", 20, 0).blockingFirst().getData().getTracks().get(0);
        AudikoEditActivity.start(host, song, "search_tracks");
        AudikoEditActivity editor = openStartedEditor();

        // No name dialog is filled in here; the upload must carry the song's own title.
        editor.findViewById(R.id.done).performClick();

        JsonObject upload = uploadOpenedOn(editor);
        assertEquals(song.getTitle(), upload.get("title").getAsString());
        assertEquals(String.valueOf(song.getSongId()), upload.get("cut_start").getAsString());
    }

    @Test
    public void markersKeepTheSelectionBetween4And30Seconds() throws Exception {
        AudikoEditActivity.start(host, Uri.fromFile(pickedFile("a.mp3", "long.mp3")), "from_file");
        AudikoEditActivity editor = openStartedEditor();
        AudikoEditLayout layout = editor.findViewById(R.id.edit_layout);
        WaveformView waveform = editor.findViewById(R.id.waveform);
        MarkerView start = editor.findViewById(R.id.startmarker);
        MarkerView end = editor.findViewById(R.id.endmarker);

        // Dragging the end marker from 100 to 400 moves the end to the 38.5 s track end. The start
        // follows to 8.5 s, keeping the selection at 30 s.
        drag(layout, end, 100, 400);
        assertSelection(waveform, 8500, 38500);
        // Dragging the start back to 0 gives 0 to 30 s, with the end pulled in to keep the 30 s
        // limit.
        drag(layout, start, 300, 0);
        assertSelection(waveform, 0, 30000);
        // Pushing the start to 600 stops it 4 s before the end, at 34.5 to 38.5 s, the shortest
        // selection allowed.
        drag(layout, start, 0, 600);
        assertSelection(waveform, 34500, 38500);
    }

    private static void drag(AudikoEditLayout layout, MarkerView marker, int from, int to) {
        layout.markerTouchStart(marker, from);
        // Steps 5 px toward the target and idles after each step. from and to must differ by a
        // multiple of 5, or x never equals to.
        for (int x = from; x != to; x += Integer.signum(to - from) * 5) {
            layout.markerTouchMove(marker, x);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout.markerTouchEnd(marker);
    }

    private static void assertSelection(WaveformView waveform, int startMs, int endMs) {
        // Pixel positions are converted to ms and compared within 100 ms, which allows for pixel
        // rounding.
        assertEquals(startMs, waveform.pixelsToMillisecs(waveform.getStart()), 100);
        assertEquals(endMs, waveform.pixelsToMillisecs(waveform.getEnd()), 100);
    }

    @Test
    public void fileThatIsNoMp3GetsTheReadWarning() throws Exception {
        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "not audio".getBytes("UTF-8"));
        AudikoEditActivity.start(host, Uri.fromFile(text), "from_file");
        // openStartedEditor comes back here through the toast branch of its wait.
        AudikoEditActivity editor = openStartedEditor();

        assertEquals(editor.getString(R.string.read_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.findViewById(R.id.startmarker).getVisibility() == View.VISIBLE);
    }
}
