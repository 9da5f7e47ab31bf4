/*
 * Registers a downloaded audio file as a MediaStore audio row and then makes it the default
 * ringtone, notification or alarm sound, or a contact's custom ringtone. Each public setter wraps
 * prepareRingtoneUri in a Single and maps the resulting URI to a RingtoneResult subclass.
 * ScopedRingtoneSetter overrides only prepareRingtoneUri, so both share this mapping. Here, rows
 * are looked up by absolute file path, and an existing row keeps any type flags it already had.
 * When the session state reports enabled, the row is still written, but no default or contact is
 * changed and a SkippedResult is returned.
 */
package net.obrarix.app.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import io.reactivex.Single;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.obrarix.app.AppInitializer;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.state.SessionState;
import net.obrarix.utils.Logger;

public class RingtoneSetter extends RingtoneManager {

    protected final Context context;
    private SessionState settings;

    public RingtoneSetter(Context context) {
        super(context);

        this.context = context;

        // The session state is fetched once here and then checked inside every setter's mapping
        // step.
        settings = AppInitializer.from(context).getComponent().sessionState();
    }

    /**
     * Joins manufacturer, model, release and the name of the Build.VERSION_CODES field at index
     * SDK_INT in getFields(), logs the result, and reports whether it contains the fixed marker.
     * It is only called for logging in setAsAlarm.
     */
    public static boolean isBadDevice() {
        String deviceData = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " +
                Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        Logger.info("AlarmUri", deviceData);

        return deviceData.contains("J700");
    }

    /**
     * Pairs the row URI with the URI the system reports back after setting it. The subclass tells
     * callers which path produced the result, and only uri has a getter.
     */
    public static class RingtoneResult {

        private Uri uri;
        private Uri actualUri;

        private RingtoneResult(Uri uri, Uri actualUri) {
            this.uri = uri;
            this.actualUri = actualUri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * DATA ties the row to the file on disk, and the same values serve both the insert and the
     * update below.
     */
    private ContentValues buildValuesWithPath(RingtoneMini ringtoneMini, String path) {
        ContentValues values =  buildBaseValues(ringtoneMini);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.DATA, path);

        return values;
    }

    private ContentValues buildBaseValues(RingtoneMini ringtoneMini) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, ringtoneMini.getTitle());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, ringtoneMini.getArtist());
        values.put(MediaStore.Audio.AudioColumns.DURATION, ringtoneMini.getDuration());
        values.put(MediaStore.MediaColumns.SIZE, ringtoneMini.getFullSize());

        return values;
    }

    /**
     * Returns the URI of the MediaStore row for realFile, creating it if needed.
     * requiredRingtoneType is an audio column name such as IS_RINGTONE, or empty when no type flag
     * should be set.
     */
    private Uri insertOrUpdateRingtone(RingtoneMini item, File realFile, String requiredRingtoneType) {

        String path = realFile.getAbsolutePath();
        Logger.info("AudikoRingtoneManager", "ringtone path " + path);

        ContentValues values = buildValuesWithPath(item, path);
        // The custom-ringtone path passes an empty type, so no flag is added for it.
        if (!requiredRingtoneType.isEmpty()) {
            values.put(requiredRingtoneType, true);
        }

        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
        Logger.info("AudikoRingtoneManager", "contentUri " + contentUri);

        // Finds an existing row by exact path match, so a file already scanned or set earlier is
        // updated instead of duplicated.
        Cursor cursor = context.getContentResolver().query(
                contentUri, null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[] {path}, null);

        Uri resultUri;

        if (cursor != null && cursor.moveToFirst()) {
            Integer id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            boolean isRingtoneFlag = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_RINGTONE)) > 0;
            boolean isNotificationFlag = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_NOTIFICATION)) > 0;
            boolean isAlarm = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_ALARM)) > 0;

            // Each flag becomes true if it was requested or was already set. For example, a row
            // already marked as a notification and now set as ringtone ends with both IS_RINGTONE
            // and IS_NOTIFICATION true.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
                    requiredRingtoneType.equals(MediaStore.Audio.AudioColumns.IS_RINGTONE) || isRingtoneFlag);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                    requiredRingtoneType.equals(MediaStore.Audio.AudioColumns.IS_NOTIFICATION) || isNotificationFlag);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM,
                    requiredRingtoneType.equals(MediaStore.Audio.AudioColumns.IS_ALARM) || isAlarm);

            // The row URI is the content URI plus the row id, for example the content URI followed
            // by "/42" for id 42.
            resultUri = contentUri.buildUpon().appendPath(String.valueOf(id)).build();
            context.getContentResolver().update(resultUri, values, null, null);

            Logger.info("AudikoRingtoneManager", "cursor resultUri " + resultUri + " | id: " + id);
        } else {
            Logger.info("AudikoRingtoneManager", "cursor is null");

            resultUri = context.getContentResolver().insert(contentUri, values);
        }

        for (String key : values.keySet()) {
            Logger.info("AudikoRingtoneManager", key + " => " + values.get(key));
        }

        // The cursor is closed only after the update or insert, because the update branch reads
        // its columns first.
        if (cursor != null) {
            cursor.close();
        }

        // Only the insert branch can leave resultUri null, so this retries the insert once, logs
        // an exception recording whether the retry worked, and sends an analytics event with the
        // type.
        if (resultUri == null) {
            resultUri = context.getContentResolver().insert(contentUri, values);
            timber.log.Timber.e(new Exception("URI was NULL, now resultUri "
                    + (resultUri == null ? "==" : "!=") + " NULL, ringtone file has path " + !realFile.getAbsolutePath().isEmpty()));

            Map<String, String> eventValues = new LinkedHashMap<>();
            eventValues.put("type", requiredRingtoneType);
            eventValues.put("uri_after_insert_is_null", String.valueOf(resultUri == null));
            eventValues.put("path_is_null", String.valueOf(path == null));
            EasyTracker.INSTANCE.logFirebaseEvent("SetRingtoneURIException", eventValues);
        }

        // This may still be null, and a null returned from Single.fromCallable ends the Single
        // with an error instead of a value.
        return resultUri;
    }

    /**
     * The database work is deferred until subscription and runs on whatever scheduler the caller
     * subscribes on. Subclasses override this method to change how the row is made.
     */
    protected Single<Uri> prepareRingtoneUri(RingtoneMini item, File realFile, String requiredRingtoneType) {
        return Single.fromCallable(() -> insertOrUpdateRingtone(item, realFile, requiredRingtoneType));
    }

    public Single<RingtoneResult> setAsAlarm(RingtoneMini ringtoneItem, File realFile) {
        return prepareRingtoneUri(ringtoneItem, realFile, MediaStore.Audio.AudioColumns.IS_ALARM).map(uri -> {
            if (settings.isEnabled()) {
                return new SkippedResult(uri, uri);
            }

            Logger.info("AudikoRingtoneManager", "before set new ringtone uri");

            // The alarm is written both through RingtoneManager and directly into
            // Settings.System.ALARM_ALERT, and the value read back lets callers compare it with
            // the requested URI.
            setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
            Settings.System.putString(context.getContentResolver(), Settings.System.ALARM_ALERT, uri.toString());
            final Uri newUri = getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

            Logger.info("AudikoRingtoneManager", "set new URI " + uri + "\n" + newUri);
            Logger.info("AlarmUri", "bad device " + isBadDevice());

            return new AlarmResult(uri, newUri);
        });
    }

    public Single<RingtoneResult> setAsRingtone(RingtoneMini ringtoneItem, File realFile) {
        return prepareRingtoneUri(ringtoneItem, realFile, MediaStore.Audio.AudioColumns.IS_RINGTONE).map(uri -> {
            if (settings.isEnabled()) {
                return new SkippedResult(uri, uri);
            }

            Logger.info("AudikoRingtoneManager", "before set new ringtone uri");

            // This path returns a plain RingtoneResult rather than a dedicated subclass.
            setActualDefaultRingtoneUri(context, TYPE_RINGTONE, uri);
            final Uri newUri = getActualDefaultRingtoneUri(context, TYPE_RINGTONE);

            Logger.info("AudikoRingtoneManager", "set new URI " + uri + "\n" + newUri);

            return new RingtoneResult(uri, newUri);
        });
    }

    public Single<RingtoneResult> setAsNotification(RingtoneMini ringtoneItem, File realFile) {
        return prepareRingtoneUri(ringtoneItem, realFile, MediaStore.Audio.AudioColumns.IS_NOTIFICATION).map(uri -> {
            if (settings.isEnabled()) {
                return new SkippedResult(uri, uri);
            }

            setActualDefaultRingtoneUri(context, TYPE_NOTIFICATION, uri);
            final Uri newUri = getActualDefaultRingtoneUri(context, TYPE_NOTIFICATION);

            return new NotificationResult(uri, newUri);
        });
    }

    public Single<RingtoneResult> setAsCustomRingtone(RingtoneMini ringtoneItem, File realFile, Uri contactToUri) {
        // An empty type leaves all three type flags unset on a new row, because the sound is only
        // attached to one contact.
        return prepareRingtoneUri(ringtoneItem, realFile, "").map(uri -> {
            if (settings.isEnabled()) {
                return new SkippedResult(uri, uri);
            }

            ContentValues customValues = new ContentValues();
            customValues.put(ContactsContract.PhoneLookup.CUSTOM_RINGTONE, uri.toString());

            // Writes the URI string into the contact's CUSTOM_RINGTONE column, and both result
            // fields hold the same URI.
            context.getContentResolver().update(contactToUri, customValues, null, null);

            return new CustomRingtoneResult(uri, uri);
        });
    }

    /**
     * Returned whenever the session state check stops the setter; both URIs are the prepared row
     * URI.
     */
    public static class SkippedResult extends RingtoneResult {

        private SkippedResult(Uri uri, Uri actualUri) {
            super(uri, actualUri);
        }
    }

    public static class AlarmResult extends RingtoneResult {

        private AlarmResult(Uri uri, Uri actualUri) {
            super(uri, actualUri);
        }
    }

    public static class NotificationResult extends RingtoneResult {

        private NotificationResult(Uri uri, Uri actualUri) {
            super(uri, actualUri);
        }
    }

    public static class CustomRingtoneResult extends RingtoneResult {

        private CustomRingtoneResult(Uri uri, Uri actualUri) {
            super(uri, actualUri);
        }
    }
}
