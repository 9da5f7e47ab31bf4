/*
 * Checks the MP3 trimmer against a short tone and a longer MPEG-2 file. Each test builds a trimmer
 * through open() and compares what it reports with an independent reading: mp3agic for frame
 * counts, duration and tags, and gainsOf, which reads each frame's global gain straight from the
 * bytes. The trim test reopens the written file with a second trimmer so that the faded gains can
 * be compared frame by frame.
 */
package net.obrarix.editor.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.obrarix.editor.TrackInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** tone.mp3: 2 s of 440 Hz made here with sox and lame (MPEG-1 Layer III, 32 kHz, 32 kbps, mono, no tag). */
@RunWith(RobolectricTestRunner.class)
public class Mp3TrimmerTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private File source;

    @Before
    public void copySource() throws Exception {
        // newFile already creates an empty file, so the copy needs REPLACE_EXISTING or it fails
        // with FileAlreadyExistsException; each test gets a fresh copy in its own temporary
        // folder.
        source = folder.newFile("tone.mp3");
        try (InputStream in = getClass().getResourceAsStream("/editor/tone.mp3")) {
            Files.copy(in, source.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static AudioTrimmer open(File file, String mime) throws Exception {
        // createFor returns null for a type it does not handle, as the last test shows for
        // audio/ogg.
        return AudioTrimmer.createFor(new TrackInfo(file, "title", "artist", mime, null), null);
    }

    /** global_gain of granule 0 of a mono MPEG-1 frame without CRC: bits 71..78 from the frame start. */
    private static int[] gainsOf(File file, int frames) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        int[] gains = new int[frames];
        // Frames are walked by length: 144 bytes for MPEG-1 Layer III at 32 kbps and 32 kHz, plus
        // one when the padding bit (bit 1 of header byte 2) is set. This holds only while every
        // frame has that bitrate and the file starts with a frame.
        for (int i = 0, o = 0; i < frames; i++, o += 144 + ((b[o + 2] & 2) >> 1)) {
            // Bit 71 is the lowest bit of byte 8, and bits 72..78 are the top seven bits of byte
            // 9; for example, bytes 0x01 and 0x5A give 128 | 45 = 173.
            gains[i] = ((b[o + 8] & 1) << 7) | ((b[o + 9] & 0xFF) >> 1);
        }
        return gains;
    }

    @Test
    public void scanFindsEveryFrameWithItsGain() throws Exception {
        AudioTrimmer trimmer = open(source, "audio/mpeg");

        int frames = new Mp3File(source.getPath()).getFrameCount();
        assertEquals(57, frames);
        assertEquals(frames, trimmer.getFrameCount());
        assertEquals(32000, trimmer.getSampleRate());
        int[] gains = gainsOf(source, frames);
        for (int i = 0; i < frames; i++) {
            assertEquals("frame " + i, gains[i], trimmer.getFrameValues()[i]);
        }
    }

    @Test
    public void scanFindsEveryFrameOfAnMpeg2File() throws Exception {
        // the stand-in's tones are MPEG-2 Layer III, 16 kHz, 16 kbps: 72-byte frames of 576 samples
        File mpeg2 = new File("stubs/backend/audio/ping.mp3");
        AudioTrimmer trimmer = open(mpeg2, "audio/mpeg");

        // Integer division: length over 72 equals the frame count only while the file holds whole
        // frames and nothing else, with no tag and no padded frame.
        assertEquals(mpeg2.length() / 72, trimmer.getFrameCount());
        assertEquals(576, trimmer.getSamplesPerFrame());
    }

    @Test
    public void trimWritesTheChosenFramesFadedAndTagged() throws Exception {
        AudioTrimmer trimmer = open(source, "audio/mpeg");
        File out = new File(folder.getRoot(), "cut.mp3");

        trimmer.trim(2, 0, out, 5, 40, "Artist", "Title", "Album");

        Mp3File cut = new Mp3File(out.getPath());
        // The output has 40 frames taken from frame 5 onward. At 1152 samples per MPEG-1 Layer III
        // frame and 32 kHz, that is 40 × 1152 / 32000 = 1.44 s, checked within 40 ms.
        assertEquals(40, cut.getFrameCount());
        assertEquals(1440, cut.getLengthInMilliseconds(), 40);
        ID3v2 tag = cut.getId3v2Tag();
        assertEquals("Artist", tag.getArtist());
        assertEquals("Title", tag.getTitle());
        assertEquals("Album", tag.getAlbum());
        // Trimming must not leave its temporary output next to the result.
        assertFalse(new File(folder.getRoot(), "tmp_cut.mp3").exists());

        // the fade-in lowers each frame's global gain, by 10 at the first frame and less later on
        int[] before = trimmer.getFrameValues();
        int[] after = open(out, "audio/mpeg").getFrameValues();
        for (int i = 0; i < 40; i++) {
            // With integer division the drop is 10 for frames 0 to 5, 9 from frame 6 (60 / 52 =
            // 1), and 3 at frame 39 (390 / 52 = 7).
            assertEquals("frame " + i, before[5 + i] - (10 - i * 10 / 52), after[i]);
        }
    }

    @Test
    public void fileThatIsNoMp3HasNoFrames() throws Exception {
        File text = folder.newFile("notes.mp3");
        Files.write(text.toPath(), "just some text, no audio frames in here at all.".getBytes("UTF-8"));

        assertEquals(0, open(text, "audio/mpeg").getFrameCount());
        // A file with no frames yields a trimmer with zero frames rather than an error, while an
        // unsupported MIME type yields no trimmer at all.
        assertNull(open(source, "audio/ogg"));
    }
}
