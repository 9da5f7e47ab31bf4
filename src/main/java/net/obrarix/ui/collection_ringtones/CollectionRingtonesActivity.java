/*
 * Shows the ringtones of one collection, identified by the id passed to start() or startNewTask(),
 * in a generic list screen. buildComponent keeps the app component. onCreate then builds a
 * RingtonesListPresenter with a source that asks the repository for that collection's ringtones.
 * It attaches a ListScreenController over the content view, titles the toolbar and starts loading.
 * buildComponent must have run before onCreate reaches createPresenter, since the presenter and
 * its source both read appComponent.
 */
package net.obrarix.ui.collection_ringtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.lists.ListScreenController;
import net.obrarix.ui.paging.source.ListSource;

/**
 * Lists the ringtones of one collection, all in one page. The list title is "collection", so the
 * rows open the ringtone screen with source "collection", which is never locked behind a purchase.
 */
public class CollectionRingtonesActivity extends BaseActivity {
    private static final String EXTRA_NAME = "collection_name";
    private static final String EXTRA_ID = "collection_id";

    /**
     * Assigned in onCreate, so getPresenter() returns null until then.
     */
    RingtonesListPresenter<RingtoneMini> presenter;
    /**
     * Read by createPresenter and by the source lambda on every load, so it must be set before
     * onCreate builds the presenter.
     */
    private AppComponent2 appComponent;

    public static void start(Context context, String name, long eventId) {
        launch(context, name, eventId, false);
    }

    public static void startNewTask(Context context, String name, long eventId) {
        launch(context, name, eventId, true);
    }

    private static void launch(Context context, String name, long eventId, boolean newTask) {
        Intent intent = new Intent(context, CollectionRingtonesActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ID, eventId);
        context.startActivity(setNewTaskFlag(intent, newTask));
    }

    @Override
    protected void buildComponent(AppComponent2 component, Bundle savedInstanceState) {
        this.appComponent = component;
    }

    /**
     * Needs the layout set: the view controller looks up android.R.id.content.
     */
    private RingtonesListPresenter<RingtoneMini> createPresenter(long eventId) {
        // The lambda captures eventId and calls the repository each time the presenter asks for
        // data, so a reload fetches the list again rather than reusing an earlier result.
        RingtonesListPresenter<RingtoneMini> listPresenter = new RingtonesListPresenter<>(this, "collection",
                appComponent.ringtonesRepository(), appComponent.purchaseChecker(),
                (ListSource<RingtoneMini>) () -> appComponent.ringtonesRepository().getRingtonesForCollection(eventId));
        listPresenter.setView(new ListScreenController<>((ViewGroup) findViewById(android.R.id.content), listPresenter));
        return listPresenter;
    }

    @Override
    public RingtonesListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_search_toolbar);
        // A missing id extra falls back to 0, which is then passed to the repository as the
        // collection id.
        presenter = createPresenter(getIntent().getLongExtra(EXTRA_ID, 0));
        String name = getIntent().getStringExtra(EXTRA_NAME);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // With no name extra, or an empty one, the title falls back to the title_collections
        // string.
        toolbar.setTitle(TextUtils.isEmpty(name) ? getString(R.string.title_collections) : name);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Loading starts only after the view controller and toolbar are in place.
        presenter.start();
    }

    @Override
    protected String getScreenName() {
        return "collection_ringtones";
    }
}
