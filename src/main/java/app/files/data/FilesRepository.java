/*
 * Chooses between the disk copy and a fresh download for a ringtone file. The empty-path File from
 * FilesDiskDataSource is the signal to fall back to FilesApiDataSource.
 */
package app.files.data;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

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
    public Single<File> getRingtoneMediaFile(String ringtoneName, long ringtoneId, String ringtoneUrl) {
        // Concat subscribes to the download only after the disk Single completes, and firstOrError
        // stops after the first file that passes the filter, so a usable disk file means no
        // network call. An error from the disk source ends the chain without trying the download.
        return Single
                .concat(filesDiskDataSource.getRingtoneMediaFile(ringtoneName, ringtoneId),
                        filesApiDataSource.getRingtoneMediaFile(ringtoneName, ringtoneId, ringtoneUrl))
                .filter(file -> !file.getPath().equals(""))
                .subscribeOn(Schedulers.io())
                .firstOrError();
    }

    // uses the file on disk if present, otherwise downloads it
    public Single<File> getTrackFile(String ringtoneName, long ringtoneId, String ringtoneUrl) {
        // The disk check blocks the calling thread at call time; only the download Single is moved
        // to the io scheduler.
        File file = filesDiskDataSource.getTrackFile(ringtoneName, ringtoneId).blockingGet();
        if (!file.getPath().equals("")) {
            return Single.just(file);
        }
        return filesApiDataSource.getTrackFile(ringtoneName, ringtoneId, ringtoneUrl)
                .subscribeOn(Schedulers.io());
    }

}
