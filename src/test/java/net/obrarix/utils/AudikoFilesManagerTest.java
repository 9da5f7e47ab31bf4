/*
 * Checks how createRingtoneFile names and places a file. The title is form-encoded ("My Song/1"
 * becomes "My+Song%2F1", with the space turned into + and the slash into %2F) and joined with the
 * id into title-id.mp3. The file goes in the app's external ringtones folder, which must exist
 * once the call returns.
 */
package net.obrarix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudikoFilesManagerTest {

    @Test
    public void downloadGoesToTheAppRingtonesFolderUnderItsEncodedTitleAndId() {
        Context context = ApplicationProvider.getApplicationContext();
        File file = new AudikoFilesManager(context).createRingtoneFile("My Song/1", 42);

        assertEquals("My+Song%2F1-42.mp3", file.getName());
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), file.getParentFile());
        assertTrue(file.getParentFile().isDirectory());
    }
}
