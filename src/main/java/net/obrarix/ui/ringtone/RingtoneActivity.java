/*
 * Hosts the details screen for one ringtone id and source, both passed as intent extras.
 * buildComponent reads those extras into a RingtoneModule and builds the screen's component.
 * onCreate then sets the layout, injects the presenter and PurchaseChecker, wires the toolbar, and
 * starts the presenter when no ringtone is loaded yet. Activity results and permission results are
 * routed to the presenter by request code, and provide() hands the component to code that resolves
 * it from this activity.
 */
package net.obrarix.ui.ringtone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import app.purchase.PurchaseChecker;
import app.context.Provider;
import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.MessageHelper;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.permission.PermissionChecks;
import net.obrarix.utils.Logger;

import timber.log.Timber;

public class RingtoneActivity extends BaseActivity implements Provider<RingtoneComponent> {
  PurchaseChecker injector;
  RingtonePresenter presenter;
  private Toolbar toolbar;
  private RingtoneComponent component;
  private boolean started;

  /**
   * Adds FLAG_ACTIVITY_RESET_TASK_IF_NEEDED on top of whatever setNewTaskFlag(intent, true)
   * applies; startNewTask differs from this method only by that flag.
   */
  public static void startClearTop(Context context, long ringtoneId, String source) {
    Intent intent = createIntent(context, ringtoneId, source);
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    context.startActivity(setNewTaskFlag(intent, true));
  }

  public static void startNewTask(Context context, long ringtoneId, String source) {
    context.startActivity(setNewTaskFlag(createIntent(context, ringtoneId, source), true));
  }

  private static Intent createIntent(Context context, long ringtoneId, String source) {
    Intent intent = new Intent(context, RingtoneActivity.class);
    intent.putExtra("ringtone_id", ringtoneId);
    intent.putExtra("source", source);
    return intent;
  }

  /**
   * The boxed id is unboxed for createIntent, so a null ringtoneId throws NullPointerException.
   */
  public static void start(Context context, Long ringtoneId, String source) {
    context.startActivity(createIntent(context, ringtoneId, source));
  }

  private void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(v -> RingtoneActivity.this.onBackPressed());
    presenter.setToolbar(toolbar);
  }

  /**
   * presenter.start runs only when the presenter reports its ringtone missing, while the
   * navigator's ad load runs in both cases.
   */
  private void checkAuthorization() {
    boolean ringtoneIsNull = presenter.isRingtoneMissing();
    Logger.info("Auth\u00a0result", "ringtone is null " + ringtoneIsNull);

    if (ringtoneIsNull) {
      presenter.start();
    }

    presenter.navigator.loadAd();
  }

  @Override
  protected void buildComponent(AppComponent2 component, Bundle savedInstanceState) {
    // A missing extra yields id 0 and a null source, and both go into the module unchecked.
    long ringtoneId = getIntent().getLongExtra("ringtone_id", 0L);
    String source = getIntent().getStringExtra("source");

    this.component =
        DaggerRingtoneComponent.builder()
            .ringtoneModule(new RingtoneModule(this, ringtoneId, source))
            .appComponent(component)
            .build();
  }

  @Override
  public RingtonesListPresenter getPresenter() {
    return presenter;
  }

  public boolean isStarted() {
    return started;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results can arrive before injection has set the presenter, and they are dropped in that
    // case. Any exception thrown while handling a result is logged at debug level and swallowed.
    if (presenter != null) {
      try {
        handleActivityResult(requestCode, resultCode, data);
      } catch (Exception e) {
        Timber.d(
            e, RingtoneActivity.class.getSimpleName() + " onActivityResult exception");
      }
    }
  }

  private void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Codes 101 and 9081 act only on RESULT_OK. Code 16 ignores resultCode and acts only on API 23
    // or later when write-settings access is now granted. Every other combination, including a
    // cancelled pick, hides the progress indicator.
    if (requestCode == 101 && resultCode == RESULT_OK) {
      presenter.onMiddleButtonClick();
    } else if (requestCode == 9081 && resultCode == RESULT_OK) {
      // A successful pick that carries no Intent shows the invalid-contact message instead of
      // calling the presenter.
      if (data != null) {
        presenter.onContactPicked(data.getData());
      } else {
        MessageHelper.showMessage(this, R.string.invalid_contact, null);
      }
    } else if (requestCode == 16
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && Settings.System.canWrite(this)) {
      presenter.setRingtone();
    } else {
      presenter.hideProgress();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    presenter.onDualSimCheck();
  }

  /**
   * setupToolbar and checkAuthorization both use the injected presenter, so
   * injection must come first. Injection itself needs the component built earlier.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set before injection because RingtoneModule.createPresenter looks up the
    // activity's content root to build the presenter's view.
    setContentView(R.layout.activity_with_search_toolbar);
    component.injectActivityTarget(this);
    setupToolbar();
    EasyTracker.INSTANCE.logEvent("Ringtones_Screen");
    checkAuthorization();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Other request codes are ignored here. For 100 and 102 the ringtone is set only if allGranted
    // accepts the grant results; otherwise progress is hidden.
    if (requestCode == 100 || requestCode == 102) {
      boolean isGranted = PermissionChecks.allGranted(grantResults);
      if (isGranted) {
        presenter.setRingtone();
      } else {
        presenter.hideProgress();
      }
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.info(RingtoneActivity.class.getSimpleName(), "onStart");
  }

  @Override
  protected String getScreenName() {
    return "Ringtone screen";
  }

  /**
   * Returns null until buildComponent has run.
   */
  @Override
  public RingtoneComponent provide() {
    return component;
  }
}
