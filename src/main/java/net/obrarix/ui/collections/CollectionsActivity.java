/*
 * Screen that lists collections under a toolbar. buildComponent creates the Dagger component from
 * a CollectionsModule and the app component. onCreate sets the layout, injects the presenter, sets
 * up the toolbar and then starts the presenter. The two static starters differ only in whether the
 * intent is marked to start as a new task.
 */
package net.obrarix.ui.collections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;

public class CollectionsActivity extends BaseActivity {
    CollectionsPresenter presenter;
    private CollectionsActivityComponent component;

    public static void start(Context context) {
        startWithTaskFlag(context, false);
    }

    private static void startWithTaskFlag(Context context, boolean startAsNewTask) {
        Intent starter = new Intent(context, CollectionsActivity.class);
        // The boolean and the intent go to BaseActivity.setNewTaskFlag, and its result is what
        // gets launched.
        context.startActivity(BaseActivity.setNewTaskFlag(starter, startAsNewTask));
    }

    public static void startAsNewTask(Context context) {
        startWithTaskFlag(context, true);
    }

    @Override
    protected void buildComponent(AppComponent2 component2, Bundle savedInstanceState) {
        this.component = DaggerCollectionsActivityComponent
                .builder()
                        .collectionsModule(new CollectionsModule(this))
                        .appComponent(component2)
                        .build();
    }

    @Override
    public RingtonesListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_search_toolbar);

        // Injection builds the presenter through CollectionsModule, which reads the activity's
        // content view, so the layout must be set first; component must already have been assigned
        // by buildComponent.
        component.inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_collections);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        presenter.start();
    }

    @Override
    protected String getScreenName() {
        return "collections";
    }
}
