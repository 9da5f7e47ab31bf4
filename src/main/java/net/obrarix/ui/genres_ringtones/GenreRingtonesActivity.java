/*
 * Shows the ringtones of one genre. launch and launchForGenre put the genre name and id into the
 * starting intent, and onCreate reads them back to title the toolbar and point the presenter at
 * that id. The presenter comes through component.inject, which needs buildComponent to have set
 * the component and the content view to exist, since building the presenter looks that view up.
 */
package net.obrarix.ui.genres_ringtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.client.v3.pojo.Genre;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;

public class GenreRingtonesActivity extends BaseActivity {

    RingtonesListPresenter presenter;
    private GenreRingtonesInjector component;

    /**
     * Falls back to the app name when the "genre" extra is missing or empty.
     */
    private String getGenreTitle() {
        String title = getIntent().getStringExtra("genre");
        return TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
    }

    public static void launch(Context c, String title, long id, boolean newTask) {
        startActivity(c, title, id, newTask);
    }

    public static void launchForGenre(Context c, Genre genre) {
        launch(c, genre.getName(), genre.getId(), false);
    }

    private static void startActivity(Context c, String categoryName, long categoryId, boolean newTask) {
        Intent i = new Intent(c, GenreRingtonesActivity.class);
        // These two keys must match the ones read in getGenreTitle, buildScreenName and onCreate.
        i.putExtra("genre", categoryName);
        i.putExtra("genre_id", categoryId);
        c.startActivity(BaseActivity.setNewTaskFlag(i, newTask));
    }

    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {
        component = GenreRingtonesComponent.builder()
                .setModule(new GenreRingtonesModule(this))
                .setDependency(appComponent).build();
    }

    @Override
    public RingtonesListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected String getScreenName() {
        return buildScreenName();
    }

    public String buildScreenName() {
        String genre = getIntent().getStringExtra("genre");
        long id = getIntent().getLongExtra("genre_id", 0);
        // An empty or missing name uses the id instead, so no name with id 42 gives "Genres_42",
        // and with no id either, "Genres_0".
        String name = TextUtils.isEmpty(genre) ? String.valueOf(id) : genre;
        return "Genres_" + name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_search_toolbar);

        // Must follow setContentView: the first presenter lookup runs the module's
        // providePresenter, which searches for android.R.id.content.
        component.inject(this);

        long categoryId = getIntent().getLongExtra("genre_id", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getGenreTitle());
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // A missing id arrives here as 0.
        presenter.setCategoryId(categoryId);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
