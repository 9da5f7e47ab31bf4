package net.obrarix.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;
import app.purchase.PurchaseChecker;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.firebase.NewVersionDialogHelper;
import net.obrarix.pro.R;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.misc.Marker;

/**
 * Main screen: the top-ringtones list with the "create ringtone" header, inside the navigation
 * drawer. Back opens the drawer; with the drawer open, a second back exits.
 */
public class MainActivity extends BaseActivity {

    PurchaseChecker analytics;
    DrawerController drawer;
    RingtonesListPresenter screen;
    Marker status;
    FirebaseTokenManager push;
    UnlockStateHelper unlockState;

    private MainComponent component;
    private Toolbar toolbar;

    /**
     * Adds NEW_TASK, since the launcher starts this screen with the Application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(setNewTaskFlag(intent, true));
    }

    @Override
    protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {
        component = DaggerMainComponent.builder()
                .mainModule(new MainModule(this))
                .appComponent(appComponent)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes first: the screen provider looks up android.R.id.content, and the
        // drawer needs the toolbar.
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        component.inject(this);
        drawer.init();
        unlockState.unlockIfNeeded(this);
        screen.setFooterView(new HeaderView(this));
        screen.start();
        new SubscriptionsMessageHandler(this).checkForMessage();
        NewVersionDialogHelper.checkShowDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        drawer.uncheckMenuItems();
    }

    @Override
    protected void onDestroy() {
        drawer.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        drawer.onBackPressed();
    }

    /**
     * Called by the drawer on the second back press, right before the screen finishes.
     */
    void onExitConfirmed() {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public RingtonesListPresenter getPresenter() {
        return screen;
    }

    @Override
    protected String getScreenName() {
        return "main screen";
    }
}
