/*
 * Used on API Q and later, it stores the ringtone through MediaStore without writing a file path.
 * The bytes are copied through a file descriptor, and the row is moved with RELATIVE_PATH. Rows
 * are found again by a key derived from the ringtone id rather than by path. prepareRingtoneUri
 * runs insertScopedRingtone, which either reuses an existing readable row or calls insertAndWrite
 * to insert the row, copy the file in and move it into the type's directory. The inherited setters
 * then apply the returned URI as a default or contact ringtone.
 */
package net.obrarix.app.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;

import timber.log.Timber;

import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.utils.Logger;

public class ScopedRingtoneSetter extends RingtoneSetter {

    public ScopedRingtoneSetter(Context context) {
        super(context);
    }

    /**
     * Looks up the row by its key in DATE_EXPIRES on the primary external volume. An existing row
     * that opens for reading is returned unchanged, so the type flag in newValues is only applied
     * when a new row is inserted.
     */
    private Uri insertScopedRingtone(RingtoneMini audiko, File file, String type, Context context) {
        Uri baseUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        ContentValues newValues = buildScopedValues();
        if (!TextUtils.isEmpty(type)) {
            newValues.put(type, true);
        }
        String uniqueIdSelection = MediaStore.Audio.AudioColumns.DATE_EXPIRES + "=?";

        Cursor cursor = context.getContentResolver().query(
                baseUri, null,
                uniqueIdSelection,
                new String[]{String.valueOf(getExpiryValue(audiko))}, null);


        Uri resultUri;

        if (cursor != null && cursor.moveToFirst()) {
            Integer id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            resultUri = baseUri.buildUpon().appendPath(String.valueOf(id)).build();

            Logger.info("AudikoRingtoneManager", "cursor HAS uri " + resultUri + " | id: " + id);

            boolean fileExists;
            // A null descriptor or an IOException means the row points at no readable file, so
            // that row is deleted by id and a fresh one is inserted and written.
            try (ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(resultUri, "r", null)) {
                fileExists = fileDescriptor != null;
                Logger.info("AudikoRingtoneManager", "fileExists " + fileExists);

                if (!fileExists) {
                    deleteExisting(context, baseUri, id);

                    resultUri = insertAndWrite(audiko, file, type, baseUri, newValues);
                }
            } catch (IOException e) {
                Timber.e(e);
                deleteExisting(context, baseUri, id);
                resultUri = insertAndWrite(audiko, file, type, baseUri, newValues);
            }

            // This second query is only for logging, and logCursor closes it.
            Cursor internalCursor = context.getContentResolver().query(
                    baseUri, null,
                    uniqueIdSelection,
                    new String[]{String.valueOf(getExpiryValue(audiko))}, null);
            logCursor(internalCursor);
        } else {
            Logger.info("AudikoRingtoneManager", "cursor is null");

            resultUri = insertAndWrite(audiko, file, type, baseUri, newValues);
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    /**
     * No DATA path is set, because placement comes from RELATIVE_PATH after the bytes are written.
     */
    private ContentValues buildScopedValues() {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");

        return values;
    }

    /**
     * An empty type, used by the custom-ringtone path, falls through to the ringtones directory,
     * as does IS_RINGTONE.
     */
    private String directoryFor(String type) {
        switch (type) {
            case MediaStore.Audio.AudioColumns.IS_ALARM:
                return Environment.DIRECTORY_ALARMS;
            case MediaStore.Audio.AudioColumns.IS_NOTIFICATION:
                return Environment.DIRECTORY_NOTIFICATIONS;
            case MediaStore.Audio.AudioColumns.IS_RINGTONE:
            default:
                return Environment.DIRECTORY_RINGTONES;
        }
    }

    // Stored in date_expires so the ringtone's MediaStore row can be found again
    private long getExpiryValue(RingtoneMini item) {
        // For example, ringtone id 7 gives 7000000000, and every query and delete in this class
        // matches rows on that exact number.
        return 1000000000L * item.getRingtoneId();
    }

    /**
     * The joined name is cut to 100 characters, then slashes and backslashes are removed and the
     * rest is URL-encoded. For example, "A/B - C D" becomes "AB+-+C+D". Encoding can make the
     * result longer than 100 characters.
     */
    private String buildDisplayName(RingtoneMini audiko) {
        String name = audiko.getArtist() + " - " + audiko.getTitle();
        String trimmedName = name.substring(0, name.length() > 100 ? 100 : name.length());

        try {
            return URLEncoder.encode(trimmedName.replaceAll("/", "").replaceAll("\\\\", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
            return URLEncoder.encode(trimmedName);
        }
    }

    /**
     * Inserts a row with the display name, title and key, copies the file's bytes into it, and
     * then sets RELATIVE_PATH to the type's directory plus a fixed subfolder. For example,
     * IS_ALARM goes under Environment.DIRECTORY_ALARMS. The values object is reused and cleared
     * between the insert and the move.
     */
    private Uri insertAndWrite(RingtoneMini audiko, File realFile, String requiredRingtoneType, Uri baseUri, ContentValues values) {
        String name = buildDisplayName(audiko);

        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.Audio.AudioColumns.DATE_EXPIRES, getExpiryValue(audiko));

        Uri resultUri = context.getContentResolver().insert(baseUri, values);
        Logger.info("AudikoRingtoneManager", "inserting values to URI " + resultUri + " | " + baseUri);

        for (String key : values.keySet()) {
            Logger.info("AudikoRingtoneManager", key + " => " + values.get(key));
        }

        // After a failed insert, any rows that already carry this key are deleted.
        if (resultUri == null) {
            int deleted = context.getContentResolver().delete(baseUri,
                    MediaStore.Audio.AudioColumns.DATE_EXPIRES + "=?",
                    new String[]{String.valueOf(getExpiryValue(audiko))});
            Logger.info("AudikoRingtoneManager", "deleted  " + deleted + " | ");
        }

        // The whole source file is read into memory and written through the descriptor. Any
        // failure deletes the new row and is rethrown as IllegalStateException, which fails the
        // Single.
        try (ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(resultUri, "w", null)) {
            if (fileDescriptor != null) {
                try (FileOutputStream fos = new FileOutputStream(fileDescriptor.getFileDescriptor())) {
                    fos.write(Files.readAllBytes(realFile.toPath()));
                } catch (IOException e) {
                    Timber.e(e);
                    throw e;
                }
            }
        } catch (Exception e) {
            Timber.e(e);
            if (resultUri != null) {
                context.getContentResolver().delete(resultUri, null, null);
            }
            throw new IllegalStateException(e);
        }

        Logger.info("AudikoRingtoneManager", "DISPLAY NAME : " + name);

        // Clearing leaves RELATIVE_PATH as the only column in the update, so the earlier columns
        // are not written again.
        values.clear();

        String destinationDirectory = directoryFor(requiredRingtoneType) + "/" + "AudikoRingtones";
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, destinationDirectory);

        try {
            context.getContentResolver().update(resultUri, values, null, null);
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Timber.e(sqLiteConstraintException);

            // The retry replaces the row with one inserted straight into the destination
            // directory, so the second update leaves the path as it is.
            context.getContentResolver().delete(resultUri, null, null);
            ContentValues retryValues = buildScopedValues();
            if (!TextUtils.isEmpty(requiredRingtoneType)) {
                retryValues.put(requiredRingtoneType, true);
            }
            retryValues.put(MediaStore.MediaColumns.RELATIVE_PATH, destinationDirectory);
            // The recursive call's URI is returned directly, so the logging query below is skipped
            // on this path.
            return insertAndWrite(audiko, realFile, requiredRingtoneType, baseUri, retryValues);
        } catch (IllegalArgumentException illegalArgumentException) {
            Timber.e(illegalArgumentException);
            // Restarts from the key lookup, which may find the row just inserted and check whether
            // it is readable.
            return insertScopedRingtone(audiko, realFile, requiredRingtoneType, context);
        } catch (NullPointerException nullPointerException) {
            Timber.e(nullPointerException);

            // A NullPointerException is logged and swallowed, and the row is returned with
            // whatever path it had.
            nullPointerException.printStackTrace();
        }

        Cursor internalCursor = context.getContentResolver().query(
                baseUri, null,
                MediaStore.Audio.AudioColumns.DATE_EXPIRES + "=?",
                new String[]{String.valueOf(getExpiryValue(audiko))}, null);
        logCursor(internalCursor);

        return resultUri;
    }

    /**
     * Builds one text block listing every column of every row, closes the cursor, and logs the
     * text. A null cursor is ignored.
     */
    private void logCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        String debug = "CURSOR DATA:\n";

        if (cursor.moveToFirst()) {
            String[] names = cursor.getColumnNames();

            do {
                for (String name : names) {
                    debug += String.format("%s: %s\n", name, cursor.getString(cursor.getColumnIndex(name)));
                }
                debug += "\n";
            } while (cursor.moveToNext());
        }
        cursor.close();

        Logger.info("AudikoRingtoneManager", debug);
    }

    /**
     * Deletes a single row by its _ID.
     */
    private void deleteExisting(Context context1, Uri baseUri, Integer id) {
        int deleted = context1.getContentResolver().delete(baseUri,
                MediaStore.Audio.AudioColumns._ID + "=?",
                new String[]{String.valueOf(id)});

        Logger.info("AudikoRingtoneManager", "deleted " + " " + deleted + " | ");
    }

    @Override
    protected Single<Uri> prepareRingtoneUri(RingtoneMini item, File realFile, String requiredRingtoneType) {
        return Single.fromCallable(() -> insertScopedRingtone(item, realFile, requiredRingtoneType, context));
    }

}
