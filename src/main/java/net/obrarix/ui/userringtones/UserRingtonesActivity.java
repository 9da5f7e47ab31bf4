/*
 * Shows the user's own ringtones in a list driven by an injected UserRingtonesPresenter, with a
 * header view that offers login. buildComponent creates the component from the app component and a
 * module bound to this activity. onCreate injects the presenter after setting the layout, attaches
 * the header as the list footer and starts loading. When a login started from the header returns
 * with request code 900 and RESULT_OK, the presenter gets a fresh header and reloads.
 */
package net.obrarix.ui.userringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;

public class UserRingtonesActivity extends BaseActivity {

  private UserRingtonesComponent component;

  /**
   * Package-private so that UserRingtonesActivity_MembersInjector can assign it.
   */
  UserRingtonesPresenter presenter;

  public static void start(Context context) {
    startInternal(context, false);
  }

  private static void startInternal(Context context, boolean taskFlag) {
    Intent intent = new Intent(context, UserRingtonesActivity.class);
    // start passes false and startNewTask passes true; setNewTaskFlag chooses the intent's flags
    // from that value.
    intent = setNewTaskFlag(intent, taskFlag);
    context.startActivity(intent);
  }

  public static void startNewTask(Context context) {
    startInternal(context, true);
  }

  @Override
  protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {
    component = UserRingtonesComponentImpl
        .builder()
        .userRingtonesModule(new UserRingtonesModule(this))
        .appComponent(appComponent)
        .build();
  }

  @Override
  public RingtonesListPresenter getPresenter() {
    return presenter;
  }

  @Override
  protected String getScreenName() {
    // Evaluates to "user screen".
    return String.format("%s screen", "user");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 900 is the request code the header's login button passes to AuthActivity.launch.
    if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
      try {
        // The adapter is detached before a new header is set as footer, and reloadAndMark then
        // restarts loading with first-page marking on. Any exception is logged, so a failed
        // refresh does not crash the screen.
        presenter.detachAdapter();
        presenter.setFooterView(new UserRingtonesHeaderView(this));
        presenter.reloadAndMark();
      } catch (Exception e) {
        timber.log.Timber.e(e, "UserRingtonesActivity onActivityResult");
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_search_toolbar);
    // component is set by buildComponent and must exist by this point. Injection comes after
    // setContentView because building the presenter wraps android.R.id.content, which should
    // already hold this layout.
    component.inject(this);
    Toolbar toolbar = findViewById(R.id.toolbar);
    // The back arrow goes through onBackPressed, so it behaves the same as the system back key.
    toolbar.setNavigationOnClickListener(view -> onBackPressed());
    toolbar.setTitle(R.string.titles_my_ringtones);
    presenter.setFooterView(new UserRingtonesHeaderView(this));
    presenter.start();
  }

  @Override
  protected void onDestroy() {
    ((UserRingtonesHeaderView) getPresenter().getFooterView()).release();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // The action bar is hidden on every resume. If that fails, for instance because there is no
      // support action bar, the stack trace is only printed.
      getSupportActionBar().hide();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
