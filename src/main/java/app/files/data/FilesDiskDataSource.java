package app.files.data;

import io.reactivex.n;

import java.io.File;
import java.io.FileNotFoundException;

import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.Logger;

public class FilesDiskDataSource {
    private AudikoFilesManager audikoFilesManager;

    public FilesDiskDataSource(AudikoFilesManager audikoFilesManager) {
        this.audikoFilesManager = audikoFilesManager;
    }

    /**
     * Returns the local ringtone file. When that file is absent or zero bytes long, it returns a
     * File with an empty path instead; FilesRepository checks for that empty path.
     */
    public n<File> getRingtoneMediaFile(String ringtoneName, long ringtoneId) {
        return n.j(() -> {
            File ringtoneMedia = audikoFilesManager.createRingtoneFile(ringtoneName, ringtoneId);
            // An empty path from createRingtoneFile fails here instead of turning into the
            // empty-path marker.
            if (ringtoneMedia.getPath().equals("")) {
                throw new FileNotFoundException();
            }
            Logger.info("FILES", "disk load complete");
            return ringtoneMedia;
        })
                // a file with an empty path marks a missing or empty file
                .l(file -> file.exists() && file.length() != 0 ? file : new File(""))
                .l(FileLogMapper.INSTANCE);
    }

    /**
     * The file is resolved when this method is called. Unlike getRingtoneMediaFile, a zero-length
     * file counts as present.
     */
    public n<File> getTrackFile(String ringtoneName, long ringtoneId) {
        File ringtoneMedia = audikoFilesManager.createRingtoneFile(ringtoneName, ringtoneId);
        return n.k(ringtoneMedia)
                .l(file -> file.exists() ? file : new File(""));
    }
}
