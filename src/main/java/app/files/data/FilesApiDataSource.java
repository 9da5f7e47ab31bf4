/*
 * Downloads a ringtone's media over HTTP into the file that AudikoFilesManager assigns for its
 * name and id, and returns that file. Both methods put all work inside Single.fromCallable, so
 * nothing is created or fetched until subscription, and the blocking OkHttp execute runs on
 * whatever scheduler the caller chooses. A failed status or a missing body becomes
 * FileNotFoundException. getRingtoneMediaFile also rejects an empty target path, logs, records a
 * tracking event and handles copy errors, while getTrackFile does none of these.
 */
package app.files.data;

import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;

import timber.log.Timber;

import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FilesApiDataSource {
    private AudikoFilesManager audikoFilesManager;
    private OkHttpClient okHttpClient;

    public FilesApiDataSource(OkHttpClient okHttpClient, AudikoFilesManager audikoFilesManager) {
        this.okHttpClient = okHttpClient;
        this.audikoFilesManager = audikoFilesManager;
    }

    public Single<File> getRingtoneMediaFile(String ringtoneName, long ringtoneId, String ringtoneUrl) {
        return Single.fromCallable(() -> {
            File ringtoneMedia = audikoFilesManager.createRingtoneFile(ringtoneName, ringtoneId);
            // An empty path from createRingtoneFile means no target file could be assigned, so the
            // download is not attempted.
            if (ringtoneMedia.getPath().equals("")) {
                throw new FileNotFoundException();
            }

            Logger.info("FILES", "downloading ringtone " + ringtoneUrl);
            Request request = new Request.Builder()
                    .url(ringtoneUrl)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            // The response is closed before throwing so its connection is released; a 404, for
            // example, ends here as FileNotFoundException.
            if (!response.isSuccessful()) {
                response.close();
                throw new FileNotFoundException();
            }

            // Opening the sink creates or truncates the target file before any body bytes are
            // read.
            BufferedSink sink = Okio.buffer(Okio.sink(ringtoneMedia));
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new FileNotFoundException();
            }

            // Errors while copying are passed to Timber.e, the partial file is deleted and the error is
            // rethrown to the caller.
            try {
                Source source = responseBody.source();
                sink.writeAll(source);
                source.close();
                sink.close();
                // The screen-view event is sent only after the copy and both closes have
                // succeeded.
                EasyTracker.INSTANCE.trackScreenView("virtual_download_ringtone");
                Logger.info("FILES", "downloading complete");
            } catch (Exception e) {
                Timber.e(e);
                ringtoneMedia.delete();
                throw e;
            }

            return ringtoneMedia;
        });
    }

    public Single<File> getTrackFile(String ringtoneName, long ringtoneId, String ringtoneUrl) {
        return Single.fromCallable(() -> {
            // Unlike getRingtoneMediaFile, this does not check for an empty path, and a copy error
            // is rethrown without deleting the file.
            File ringtoneMedia = audikoFilesManager.createRingtoneFile(ringtoneName, ringtoneId);

            Request request = new Request.Builder()
                    .url(ringtoneUrl)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new FileNotFoundException();
            }

            BufferedSink sink = Okio.buffer(Okio.sink(ringtoneMedia));
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new FileNotFoundException();
            }

            Source source = responseBody.source();
            sink.writeAll(source);
            source.close();
            sink.close();

            return ringtoneMedia;
        });
    }
}
