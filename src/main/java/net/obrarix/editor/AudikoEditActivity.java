package net.obrarix.editor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.di2.AppComponent2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.data.domain.SongSummary;
import net.obrarix.pro.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ringtone editor's screen: copies the source (a file picked on the device, or a song found by
 * search, downloaded from its MP3 link) to a file of its own, then hands it to AudikoEditLayout.
 */
public class AudikoEditActivity extends BaseActivity implements TrackNameDialog.OnNameEnteredListener {

    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ARTIST = "artist";

    private AudikoEditLayout editLayout;
    private Disposable loading;

    public static void start(Context context, Uri uri, String source) {
        context.startActivity(new Intent(context, AudikoEditActivity.class)
                .putExtra(EXTRA_URI, uri)
                .putExtra(EXTRA_SOURCE, source));
    }

    public static void start(Context context, SongSummary song, String source) {
        context.startActivity(new Intent(context, AudikoEditActivity.class)
                .putExtra(EXTRA_URI, Uri.parse(song.getMp3Url()))
                .putExtra(EXTRA_TITLE, song.getTitle())
                .putExtra(EXTRA_ARTIST, song.getArtist())
                .putExtra(EXTRA_SOURCE, source));
    }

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
        ((Toolbar) findViewById(R.id.editor_toolbar)).setTitle(R.string.editor_title);
        editLayout = findViewById(R.id.edit_layout);
        View progress = findViewById(R.id.editor_loading);
        progress.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra(EXTRA_URI);
        loading = Single.fromCallable(() -> loadSource(uri, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_ARTIST)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(track -> {
                    progress.setVisibility(View.GONE);
                    editLayout.setEditSource(track, intent.getStringExtra(EXTRA_SOURCE));
                }, error -> {
                    Toast.makeText(this, R.string.read_error, Toast.LENGTH_LONG).show();
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        loading.dispose();
        editLayout.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onNameEntered(String title, String artist) {
        editLayout.createRingtoneFromRange(artist, title);
    }

    private TrackInfo loadSource(Uri uri, String title, String artist) throws IOException {
        File file = new File(getCacheDir(), "edit_source.mp3");
        String mimeType;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                copy(response.body().byteStream(), file);
            }
            mimeType = "audio/mpeg";
        } else {
            copy(getContentResolver().openInputStream(uri), file);
            mimeType = getContentResolver().getType(uri);
            title = displayName(uri);
        }
        return new TrackInfo(file, title, artist, mimeType, null);
    }

    /** The picked file's name without its extension, or null. */
    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                String name = cursor.getString(0);
                int dot = name.lastIndexOf('.');
                return dot > 0 ? name.substring(0, dot) : name;
            }
        } catch (RuntimeException e) {
            // not every content provider answers OpenableColumns
        }
        return uri.getLastPathSegment();
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
