/*
 * Builds a TrackInfo from the start intent on the io scheduler, then on the main thread hides the
 * loading view and hands the TrackInfo to the layout. Any failure on either path shows a toast and
 * closes the screen. The two start methods write the extras that choose the path. onCreate keeps
 * the subscription so that onDestroy can dispose it.
 */
package net.obrarix.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.pro.R;
import net.obrarix.utils.Disposables;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * The ringtone editor screen. It turns what it was started with into a TrackInfo, off the main
 * thread, and hands it to the AudikoEditLayout of its XML layout, which does the editing, trimming
 * and upload:
 * - a picked file (Uri, source "from_file"): read in place when it is a file:// Uri, else copied to
 *   one reused file in the cache; title, artist and album come from its ID3 tag, the title falls
 *   back to the file name. The editor keeps the source file when it closes.
 * - a catalogue song (SongSummary): url_mp3 is downloaded to the app's files folder as audio/mpeg,
 *   with the song id; the editor deletes the download when it closes.
 * When the layout asks for a name (TrackNameDialog), the answer comes back here.
 */
public class AudikoEditActivity extends BaseActivity implements TrackNameDialog.OnNameEnteredListener {

    /**
     * Intent extra keys. Only the start methods write them, and onCreate and downloadSong read
     * them. Whether EXTRA_SONG_URL is present is what selects the download path.
     */
    private static final String EXTRA_SOURCE = "editor_source";
    private static final String EXTRA_SONG_URL = "editor_song_url";
    private static final String EXTRA_SONG_ID = "editor_song_id";
    private static final String EXTRA_SONG_TITLE = "editor_song_title";
    private static final String EXTRA_SONG_ARTIST = "editor_song_artist";

    private AudikoEditLayout editLayout;
    private Disposable sourceDisposable;

    /**
     * The picked file travels as the intent's data Uri, not as an extra.
     */
    public static void start(Context context, Uri uri, String source) {
        Intent intent = new Intent(context, AudikoEditActivity.class)
                .setData(uri)
                .putExtra(EXTRA_SOURCE, source);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, SongSummary song, String source) {
        Intent intent = new Intent(context, AudikoEditActivity.class)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_SONG_URL, song.getMp3Url())
                .putExtra(EXTRA_SONG_TITLE, song.getTitle())
                .putExtra(EXTRA_SONG_ARTIST, song.getArtist());
        // A null song id leaves the extra out entirely, so downloadSong sees no id instead of 0.
        if (song.getSongId() != null) {
            intent.putExtra(EXTRA_SONG_ID, song.getSongId().longValue());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Intentionally empty: this screen injects nothing from the component.
     */
    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {
    }

    @Override
    protected String getScreenName() {
        return "Editor";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiko_edit);

        Toolbar toolbar = findViewById(R.id.editor_toolbar);
        toolbar.setTitle(R.string.editor_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24px);
        toolbar.setNavigationOnClickListener(v -> finish());
        editLayout = findViewById(R.id.edit_layout);
        View loading = findViewById(R.id.editor_loading);

        Intent intent = getIntent();
        String source = intent.getStringExtra(EXTRA_SOURCE);
        // The source is chosen by whether the URL extra is present, not by the data Uri; a song
        // start sets no data.
        boolean fromSong = intent.hasExtra(EXTRA_SONG_URL);
        loading.setVisibility(View.VISIBLE);
        // The blocking read or download runs on the io scheduler. Both the result and any error
        // are delivered on the main thread, where the views may be touched.
        sourceDisposable = Single.fromCallable(() -> fromSong ? downloadSong(intent) : readFile(intent.getData()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackInfo -> {
                    loading.setVisibility(View.GONE);
                    toolbar.setSubtitle(trackInfo.getTitle());
                    editLayout.setEditSource(trackInfo, source);
                }, e -> {
                    Timber.e(e, "editor source");
                    loading.setVisibility(View.GONE);
                    Toast.makeText(this, fromSong ? R.string.editor_download_error : R.string.read_error,
                            Toast.LENGTH_LONG).show();
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops delivery if the screen is destroyed before the source is ready, so the
        // callbacks never touch a destroyed activity.
        Disposables.disposeQuietly(sourceDisposable);
        super.onDestroy();
    }

    @Override
    public void onNameEntered(String title, String artist) {
        // The dialog reports title then artist, and the layout takes artist first, so the
        // arguments are passed in swapped order.
        editLayout.createRingtoneFromRange(artist, title);
    }

    /**
     * Runs on the io thread. Resolves the name and MIME type first, then makes sure the audio
     * exists as a real File, because Mp3File is opened from a path.
     */
    private TrackInfo readFile(Uri uri) throws IOException {
        String name = displayName(uri);
        String mimeType = getContentResolver().getType(uri);
        // dot is the index of the last '.'. It is used twice: for the extension lookup, and to
        // strip the extension from a fallback title.
        int dot = name.lastIndexOf('.');
        // The resolver's type takes precedence, and the extension is looked up only when the
        // resolver returns none. For "Song.MP3" the lookup uses "mp3".
        if (mimeType == null && dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }

        File file;
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            // One fixed cache name, so each read overwrites the previous copy.
            file = new File(getCacheDir(), "editor_source");
            // openInputStream can return null, which is turned into an IOException and reaches the
            // error branch in onCreate.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                copy(in, file);
            }
        }

        String title = null;
        String artist = null;
        String album = null;
        try {
            Mp3File mp3 = new Mp3File(file.getPath());
            // An ID3v2 tag is preferred over ID3v1. Both are assignable to ID3v1, so one variable
            // holds either; with no tag, all three fields stay null.
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.hasId3v1Tag() ? mp3.getId3v1Tag() : null;
            if (tag != null) {
                title = tag.getTitle();
                artist = tag.getArtist();
                album = tag.getAlbum();
            }
        } catch (Exception e) {
            // not an MP3 that mp3agic reads: no tag; the trimmer decides whether it can be edited
            Timber.w(e, "no tag read from %s", name);
        }
        if (TextUtils.isEmpty(title)) {
            // With no tag title, the display name without its extension is used, so "Ring.mp3"
            // gives "Ring". dot > 0 keeps a name such as ".mp3" whole, and a name with no dot is
            // used as it is.
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        return new TrackInfo(file, title, artist, mimeType, album);
    }

    /**
     * For non-file Uris, asks the provider for DISPLAY_NAME. A file Uri, an empty or null result,
     * or a query that throws all fall back to the last path segment, and then to an empty string.
     */
    private String displayName(Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Timber.w(e, "no display name for %s", uri);
            }
        }
        String last = uri.getLastPathSegment();
        return last != null ? last : "";
    }

    private TrackInfo downloadSong(Intent intent) throws IOException {
        // songId is null when the start had no song id; the default of 0 is never used because
        // hasExtra is checked first.
        Long songId = intent.hasExtra(EXTRA_SONG_ID) ? intent.getLongExtra(EXTRA_SONG_ID, 0) : null;
        // The timestamp in the name keeps successive downloads from overwriting each other.
        File file = new File(getExternalFilesDir(null), "song" + System.currentTimeMillis() + ".mp3");
        Request request = new Request.Builder().url(intent.getStringExtra(EXTRA_SONG_URL)).build();
        // Uses a new client and a synchronous call on the io thread; try-with-resources closes the
        // response and its body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException, which ends in the error
            // branch of onCreate.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("song download: HTTP " + response.code());
            }
            copy(response.body().byteStream(), file);
        }
        // Title and artist come from the start extras, not from any tag in the downloaded file;
        // album is null.
        return new TrackInfo(file, intent.getStringExtra(EXTRA_SONG_TITLE),
                intent.getStringExtra(EXTRA_SONG_ARTIST), "audio/mpeg", null, songId);
    }

    /**
     * Copies in 8 KB chunks until read returns -1, overwriting the target. Only the output stream
     * is closed here; the caller closes the input.
     */
    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
