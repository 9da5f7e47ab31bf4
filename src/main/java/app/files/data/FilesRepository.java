package app.files.data;

import io.reactivex.n;
import io.reactivex.w.a;

import java.io.File;

public class FilesRepository {
    private FilesDiskDataSource filesDiskDataSource;
    private FilesApiDataSource filesApiDataSource;

    public FilesRepository(FilesApiDataSource filesApiDataSource,
                           FilesDiskDataSource filesDiskDataSource) {
        this.filesApiDataSource = filesApiDataSource;
        this.filesDiskDataSource = filesDiskDataSource;
    }

    // takes the first source that yields a file with a non-empty path
    public n<File> getRingtoneMediaFile(String ringtoneName, long ringtoneId, String ringtoneUrl) {
        // The disk source is listed before the API source. The empty-path test drops the marker
        // the disk source returns on a miss.
        return n
                .m(filesDiskDataSource.getRingtoneMediaFile(ringtoneName, ringtoneId),
                        filesApiDataSource.getRingtoneMediaFile(ringtoneName, ringtoneId, ringtoneUrl))
                .e(file -> !file.getPath().equals(""))
                .p(a.b())
                .f();
    }

    // uses the file on disk if present, otherwise downloads it
    public n<File> getTrackFile(String ringtoneName, long ringtoneId, String ringtoneUrl) {
        File file = filesDiskDataSource.getTrackFile(ringtoneName, ringtoneId).b();
        // A non-empty path means the disk source found the file, so no download is made.
        if (!file.getPath().equals("")) {
            return n.k(file);
        }
        return filesApiDataSource.getTrackFile(ringtoneName, ringtoneId, ringtoneUrl)
                .s(a.b());
    }

}
