/*
 * Shows the notification ringtone list inside a search-toolbar layout. buildComponent creates the
 * injection component. onCreate then sets the layout, injects the presenter, wires the toolbar and
 * starts the presenter.
 */
package net.obrarix.ui.notification_ringtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;

public class NotificationRingtonesActivity extends BaseActivity {

    public static void start(Context context) {
        launch(context, false);
    }

    /**
     * start passes false and startNewTask passes true; the choice of flag is left to
     * BaseActivity.setNewTaskFlag.
     */
    private static void launch(Context context, boolean newTask) {
        Intent intent = new Intent(context, NotificationRingtonesActivity.class);
        context.startActivity(BaseActivity.setNewTaskFlag(intent, newTask));
    }

    public static void startNewTask(Context context) {
        launch(context, true);
    }



    private NotificationRingtonesComponent component;

    /**
     * Package-private so the members injector in this package can assign it. It stays null until
     * component.inject runs, so getPresenter returns null before then.
     */
    RingtonesListPresenter presenter;


    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle extras) {
        component = NotificationRingtonesComponentImpl.builder()
                .module(new NotificationRingtonesModule(this))
                .dependencies(appComponent)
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
        // Injection builds the presenter, which looks up android.R.id.content, so the layout is
        // set first. component must already have been assigned by buildComponent.
        component.inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_notifications);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        presenter.start();
    }

    @Override
    protected String getScreenName() {
        return "Notifications";
    }
}
