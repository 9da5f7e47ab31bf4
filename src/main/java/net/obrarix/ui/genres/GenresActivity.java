/*
 * Screen that lists genres. onCreate inflates the layout, injects the presenter through the
 * component built in buildComponent, sets up the toolbar and then asks the presenter to load. If
 * component has not been set by the time onCreate runs, component.inject throws
 * NullPointerException. start and startNewTask differ only in the flag passed to setNewTaskFlag.
 */
package net.obrarix.ui.genres;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;

public class GenresActivity extends BaseActivity {

    /**
     * Package-private so GenresActivityMembersInjector can assign it. It stays null until
     * component.inject runs.
     */
    GenresPresenter presenter;

    private GenresComponent component;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_genres);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public static void start(Context context) {
        startWithFlag(context, false);
    }

    private static void startWithFlag(Context context, boolean newTaskEnabled) {
        Intent intent = new Intent(context, GenresActivity.class);
        context.startActivity(setNewTaskFlag(intent, newTaskEnabled));
    }

    public static void startNewTask(Context context) {
        startWithFlag(context, true);
    }

    /**
     * onEndReached is called before start. Both act on the injected presenter, so this method must
     * run after inject.
     */
    private void initPresenter() {
        presenter.onEndReached();
        presenter.start();
    }

    @Override
    protected void buildComponent(AppComponent2 applicationComponent, Bundle savedInstanceState) {
        // A fresh GenresModule holds this activity, so each activity instance gets its own
        // component, presenter and repository.
        component = DaggerGenresComponent.builder()
                .setGenresModule(new GenresModule(this))
                .setApplicationComponent(applicationComponent)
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

        // Must come after setContentView. Injecting builds the presenter, and
        // GenresModule.providePresenter looks up android.R.id.content and the list views inside
        // the inflated layout.
        component.inject(this);

        setupToolbar();

        initPresenter();
    }

    @Override
    protected String getScreenName() {
        return "genres";
    }
}
