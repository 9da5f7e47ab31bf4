/*
 * Registers a downloaded audio file in the MediaStore audio table and makes it a system default or
 * a contact's custom ringtone. saveToMediaStore finds the row whose DATA column equals the file's
 * absolute path, or inserts one built from the ringtone's metadata. It then sets each requested
 * flag column to 1 and emits the row URI. The set methods map that URI into a system default
 * setting and read the setting back. Nothing runs until the returned Single is subscribed to, and
 * failures arrive as its error.
 */
package net.obrarix.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import net.obrarix.data.repositories.ringtones.RingtoneExtended;

import rx.Single;

public class AudikoRingtoneManager extends RingtoneManager {
    public AudikoRingtoneManager(Context context) {
        super(context);
        this.context = context;
    }

    private final Context context;

    public Single<SetResult> setAsRingtone(RingtoneExtended ringtone, File file) {
        // Only IS_RINGTONE is flagged here; the default is read back after writing so the result
        // shows what the system actually stored.
        return saveToMediaStore(ringtone, file, MediaStore.Audio.Media.IS_RINGTONE)
                .map(uri -> {
                    setActualDefaultRingtoneUri(context, TYPE_RINGTONE, uri);
                    final Uri actual = getActualDefaultRingtoneUri(context, TYPE_RINGTONE);
                    return new RingtoneResult(uri, actual);
                });
    }

    public Single<SetResult> updateCustomRingtone(RingtoneExtended ringtone, File file
            , Uri updateUri) {
        // No flag columns are passed, so the save step skips its update and only the
        // custom_ringtone column of updateUri is written; both result URIs are the saved row.
        return saveToMediaStore(ringtone, file)
                .map(uri -> {
                    final ContentValues values = new ContentValues();
                    values.put("custom_ringtone", uri.toString());
                    context.getContentResolver().update(updateUri, values, null, null);
                    return new CustomRingtoneResult(uri, uri);
                });
    }

    public Single<SetResult> setAsNotification(RingtoneExtended ringtone, File file) {
        return saveToMediaStore(ringtone, file, MediaStore.Audio.Media.IS_NOTIFICATION)
                .map(uri -> {
                    setActualDefaultRingtoneUri(context, TYPE_NOTIFICATION, uri);
                    final Uri actual = getActualDefaultRingtoneUri(context, TYPE_NOTIFICATION);
                    return new NotificationResult(uri, actual);
                });
    }

    public Single<SetResult> setAsAlarm(RingtoneExtended ringtone, File file) {
        // Alarms get IS_RINGTONE set as well as IS_ALARM.
        return saveToMediaStore(ringtone, file, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_RINGTONE)
                .map(uri -> {
                    setActualDefaultRingtoneUri(context, TYPE_ALARM, uri);
                    final Uri actual = getActualDefaultRingtoneUri(context, TYPE_ALARM);
                    return new AlarmResult(uri, actual);
                });
    }

    public Single<Uri> saveToMediaStore(RingtoneExtended ringtone, File file, String... columns) {
        // The lookup, insert and updates run inside fromCallable, so they happen on subscription
        // and any thrown exception, including SaveToMediaStoreException, becomes the Single's
        // error.
        return Single.fromCallable(() -> {
            final String absolutePath = file.getAbsolutePath();
            final Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            final Cursor cursor = context.getContentResolver()
                    .query(base
                            , null
                            , MediaStore.Audio.Media.DATA + "=?"
                            , new String[]{absolutePath}
                            , null);

            final Uri result;
            if (cursor != null && cursor.moveToFirst()) {
                // An existing row is reused by appending its _ID to the audio base URI, for
                // example id 57 gives the base URI followed by /57.
                final Integer id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                result = base.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
            } else {
                final ContentValues values = buildFileValues(ringtone, absolutePath);
                result = context.getContentResolver().insert(base, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            final Uri realUri;
            // A null result means the insert was refused; rows with the same DATA path are removed
            // from both the external and internal files tables before one more insert is
            // attempted.
            if (result == null) {
                // Drop stale file entries for this path and retry the insert
                context.getContentResolver()
                        .delete(MediaStore.Files.getContentUri("external")
                                , MediaStore.Audio.Media.DATA + "=?", new String[]{absolutePath});
                context.getContentResolver()
                        .delete(MediaStore.Files.getContentUri("internal")
                                , MediaStore.Audio.Media.DATA + "=?", new String[]{absolutePath});
                final ContentValues values = buildFileValues(ringtone, absolutePath);
                realUri = context.getContentResolver().insert(base, values);
            } else {
                realUri = result;
            }

            // The message carries the path and whether the file exists, which separates a missing
            // file from a refused insert.
            if (realUri == null) {
                throw new SaveToMediaStoreException(absolutePath + " " + file.exists());
            }
            // Flags are applied to reused rows as well as new ones, so an existing entry gains any
            // flag it lacked.
            if (columns.length > 0) {
                final ContentValues contentValues = new ContentValues();

                for (String column : columns) {
                    contentValues.put(column, 1);
                }
                context.getContentResolver().update(realUri, contentValues, null, null);
            }

            return realUri;
        });
    }

    /**
     * Rows are marked as not music and tied to the file through DATA, which is the column
     * saveToMediaStore matches on.
     */
    private static ContentValues buildFileValues(RingtoneExtended ringtone, String absolutePath) {
        final ContentValues values = buildMetadataValues(ringtone);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.Media.DATA, absolutePath);
        return values;
    }

    private static ContentValues buildMetadataValues(RingtoneExtended ringtone) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, ringtone.title);
        values.put(MediaStore.Audio.Media.ARTIST, ringtone.artist);
        values.put(MediaStore.Audio.Media.DURATION, ringtone.duration);
        values.put(MediaStore.Audio.Media.SIZE, ringtone.size);
        return values;
    }

    /**
     * uri is the saved MediaStore row and defaultUri is what the system reports after the change;
     * the private constructor lets only the nested subclasses create results.
     */
    public static class SetResult {
        private Uri uri;
        private Uri defaultUri;

        private SetResult(Uri uri, Uri defaultUri) {
            this.uri = uri;
            this.defaultUri = defaultUri;
        }
    }

    public static class RingtoneResult extends SetResult {
        private RingtoneResult(Uri uri, Uri defaultUri) {
            super(uri, defaultUri);
        }
    }

    public static class AlarmResult extends SetResult {
        private AlarmResult(Uri uri, Uri defaultUri) {
            super(uri, defaultUri);
        }
    }

    public static class NotificationResult extends SetResult {
        private NotificationResult(Uri uri, Uri defaultUri) {
            super(uri, defaultUri);
        }
    }

    public static class CustomRingtoneResult extends SetResult {
        private CustomRingtoneResult(Uri uri, Uri defaultUri) {
            super(uri, defaultUri);
        }
    }

    /**
     * Raised when both insert attempts in saveToMediaStore return null.
     */
    public static class SaveToMediaStoreException extends Exception {
        public SaveToMediaStoreException(String message) {
            super("Error on saving ringtone to media store: " + message);
        }
    }
}
