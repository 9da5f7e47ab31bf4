/*
 * Ties every screen to the application. onCreate builds the screen component from the app
 * component, and onStart reports the screen view. onDestroy releases a list presenter if the
 * subclass returns one, and subclasses can add extras to the Up intent.
 */
package net.obrarix.base.mvp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.di2.AppComponent2;

import io.reactivex.Observable;

import net.obrarix.app.AppInitializer;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.list.RingtonesListPresenter;

/**
 * Base of the app's screens: hands the app component to the screen's own component before the
 * subclass body of onCreate runs, and reports the screen name to analytics when it is shown.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Builds the screen's component from the app component; called inside onCreate, right after
     * the AppCompatActivity set-up, so subclasses can inject as soon as super.onCreate returns.
     */
    protected abstract void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState);

    /**
     * The name reported as a screen view, or null for none.
     */
    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAppComponent casts the application to AudikoApp, so this throws if the app runs under
        // another Application class.
        buildComponent(getAppComponent(), savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String screenName = getScreenName();
        // A null name skips the report; the check runs on every start, so coming back to the
        // screen reports it again.
        if (screenName != null) {
            EasyTracker.INSTANCE.trackScreenView(screenName);
        }
    }

    /**
     * Releases the screen's list presenter (its player, ads, receiver and subscriptions).
     */
    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. The default getPresenter returns null, so screens that do
        // not override it skip this.
        RingtonesListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    protected AppComponent2 getAppComponent() {
        return AppInitializer.from(this).getComponent();
    }

    /**
     * Emits true once the application has finished its start-up.
     */
    public Observable<Boolean> getComponentIsReady() {
        // filter drops any false, and take(1) completes after the first true. Because the subject
        // replays its last value, a subscriber that arrives after start-up gets true at once.
        return AppInitializer.from(this).appLoaded().filter(loaded -> loaded).take(1);
    }

    /**
     * The screen's list presenter; screens without a list have none.
     */
    public RingtonesListPresenter getPresenter() {
        return null;
    }

    /**
     * Changes the intent in place and returns it, so the call can be chained straight into
     * startActivity.
     */
    public static Intent setNewTaskFlag(Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent parent = super.getSupportParentActivityIntent();
        if (parent != null) {
            // Extras are added only when a parent exists, declared in the manifest or by an
            // override; null passes through.
            setExtrasToParentIntent(parent);
        }
        return parent;
    }

    /**
     * Lets a screen put the extras its parent needs into the Up intent.
     */
    protected void setExtrasToParentIntent(Intent parent) {
    }

    /**
     * Paints the status bar with the given colour; lightStatusBar asks for dark status-bar icons.
     */
    protected void dimStatusBar(@ColorRes int color, boolean lightStatusBar) {
        Window window = getWindow();
        // The colour is drawn only when the window draws system bar backgrounds, so that flag is
        // set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
        // Light status-bar icons exist from API 23; below that only the colour changes. The light
        // flag is set or cleared while every other visibility bit is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(lightStatusBar
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
