/*
 * Looks up a ringtone's file on local storage without downloading. It returns a File with an empty
 * path when nothing usable is there, and FilesRepository treats that empty path as a miss.
 */
package app.files.data;

import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;

import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.Logger;

public class FilesDiskDataSource {
    private AudikoFilesManager audikoFilesManager;

    public FilesDiskDataSource(AudikoFilesManager audikoFilesManager) {
        this.audikoFilesManager = audikoFilesManager;
    }

    public Single<File> getRingtoneMediaFile(String ringtoneName, long ringtoneId) {
        return Single.fromCallable(() -> {
            File ringtoneMedia = audikoFilesManager.createRingtoneFile(ringtoneName, ringtoneId);
            // An empty assigned path fails the Single here instead of being mapped to the
            // empty-path miss value.
            if (ringtoneMedia.getPath().equals("")) {
                throw new FileNotFoundException();
            }
            Logger.info("FILES", "disk load complete");
            return ringtoneMedia;
        })
                // a file with an empty path marks a missing or empty file
                .map(file -> file.exists() && file.length() != 0 ? file : new File(""))
                .map(FileLogMapper.INSTANCE);
    }

    public Single<File> getTrackFile(String ringtoneName, long ringtoneId) {
        // The path is computed at call time, not on subscription. Only existence is checked, so a
        // zero-length file counts as present here.
        File ringtoneMedia = audikoFilesManager.createRingtoneFile(ringtoneName, ringtoneId);
        return Single.just(ringtoneMedia)
                .map(file -> file.exists() ? file : new File(""));
    }
}
