/*
 * Builds storage paths for downloaded ringtones and deletes files. createRingtoneFile takes the
 * first app-specific external ringtones directory. If that is null, it falls back to a folder
 * under shared external storage. It then creates the directory and names the file from an encoded,
 * length-capped title plus the id. A File with an empty path is returned on failure.
 */
package net.obrarix.utils;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.net.URLEncoder;

import timber.log.Timber;

public final class AudikoFilesManager {

    private Context context;

    public AudikoFilesManager(Context context) {
        this.context = context;
    }

    public static String encodeFileName(String name) {
        String encodedName;
        try {
            // URL encoding turns spaces into "+" and reserved characters into %XX escapes, so a
            // title cannot add path separators; "My Song/Live" becomes "My+Song%2FLive".
            encodedName = URLEncoder.encode(name, "UTF-8");
        } catch (Exception ex) {
            Timber.e(ex, "File name encode error");
            encodedName = name;
        }

        final int MAX_FILE_NAME = 100;
        final String SUFFIX = "..";

        // Encoded names are cut to at most 100 characters before the ".." suffix is considered. A
        // 150-character name becomes its first 100 characters plus "..", 102 characters in all.
        String shortName = encodedName.substring(0, encodedName.length() > MAX_FILE_NAME ?
                MAX_FILE_NAME : encodedName.length());

        if (shortName.length() == MAX_FILE_NAME) {
            shortName += SUFFIX;
        }

        return shortName;
    }

    public boolean deleteFile(File fileToDelete) {
        boolean result = false;
        try {
            // File.delete returns false for a missing file. A thrown exception is printed, and
            // false is returned.
            result = fileToDelete.delete();
            Logger.info("File deletion", result ? "successful" : "failed");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public File createRingtoneFile(String title, long id) {
        // Entry 0 is the primary external storage; the array can hold null there when that storage
        // is unavailable.
        File mediaRootDirectory = ContextCompat.getExternalFilesDirs(context,
                Environment.DIRECTORY_RINGTONES)[0];

        if (mediaRootDirectory != null) {
            Logger.info("FILES", "externalFilesDir "+mediaRootDirectory.getAbsolutePath());
        }

        if (mediaRootDirectory == null) {
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                // Callers must treat the empty-path File as "no storage".
                return new File("");
            }
            Timber.e(new StorageException("Ringtones directory is null, but Storage is mounted"), "");

            File storageDir = Environment.getExternalStorageDirectory();
            // The fallback directory is <external storage>/Audiko/Music.
            mediaRootDirectory = new File(storageDir, "Audiko/"
                    + Environment.DIRECTORY_MUSIC);
        }

        if (!mediaRootDirectory.exists() && !mediaRootDirectory.mkdirs()) {
            Timber.e(new StorageException("Can't create public directory"), "");
            return new File("");
        }
        String fileName = encodeFileName(title);

        // For the title "My Song" and id 42, this gives "My+Song-42.mp3".
        return new File(mediaRootDirectory, fileName + "-" + id + ".mp3");
    }

    public static class StorageException extends Exception {
        public StorageException(String detailMessage) {
            super(detailMessage);
        }
    }
}
