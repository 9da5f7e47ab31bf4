/*
 * Shows one wallpaper collection. start and startInNewTask put the collection id and name into
 * intent extras. buildComponent creates the injector, and onCreate uses it, so it must already
 * have run when onCreate is reached. onCreate then injects the presenter, titles the toolbar with
 * the name, passes the id to the presenter and calls onEndReached and start on it.
 */
package net.obrarix.ui.wallpapers.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.wallpapers.albums.CollectionLabels;

public class WallpaperListActivity extends BaseActivity {

    /**
     * Package-private so that WallpaperListActivityMembersInjector can assign it.
     */
    WallpaperListPresenter presenter;
    private WallpaperListInjector component;

    private String collectionName;

    public static void start(Context context, long categoryId, String name) {
        startInternal(context, categoryId, name, false);
    }

    private static void startInternal(Context context, long categoryId, String name, boolean isNewStack) {
        Intent intent =
                new Intent(context, WallpaperListActivity.class);
        intent.putExtra("collection_id", categoryId);
        intent.putExtra("collection_name", name);
        context.startActivity(setNewTaskFlag(intent, isNewStack));
    }

    public static void startInNewTask(Context context, long categoryId, String name) {
        // Unlike start, this maps the name through CollectionLabels.getLabel before storing it in
        // the intent.
        startInternal(context, categoryId, CollectionLabels.getLabel(context, name), true);
    }

    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {
        component = DaggerWallpaperListInjector.builder().setModule(new WallpaperListModule(this))
                .setAppComponent(appComponent)
                .build();
    }

    @Override
    public RingtonesListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected String getScreenName() {
        // For a collection named "Nature" this gives "wallpaper_collection_Nature". Before
        // onCreate reads the extra, it gives "wallpaper_collection_null".
        return "wallpaper_collection_" + collectionName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        // Needs the component from buildComponent. Injection comes after setContentView, so the
        // module's content-root lookup finds this layout.
        component.inject(this);

        // getCollectionName returns null until this line runs.
        this.collectionName = getIntent().getStringExtra("collection_name");

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(collectionName);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24px);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // With no collection_id extra, the id defaults to 0.
        long collectionId = getIntent().getLongExtra("collection_id", 0);
        presenter.setCategoryId(collectionId);
        presenter.onEndReached();
        presenter.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // getSupportActionBar returns null when there is no action bar. The resulting
            // exception is caught and printed instead of stopping the activity.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
