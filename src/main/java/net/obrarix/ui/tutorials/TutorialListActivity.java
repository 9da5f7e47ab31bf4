/*
 * Shows a menu screen with a back-arrow toolbar and two buttons, each opening the tutorial pager
 * for one TutorialCase, wallpapers or ringtones. It builds no component, so buildComponent is left
 * empty.
 */
package net.obrarix.ui.tutorials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.tutorials.data.TutorialDataProvider.TutorialCase;

public class TutorialListActivity extends BaseActivity {

  /**
   * Launches this screen with a plain explicit intent that carries no extras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, TutorialListActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorial_list);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.title_tutorials);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24px);
    // The navigation arrow closes this activity, which returns the user to the activity beneath it
    // in the task.
    toolbar.setNavigationOnClickListener(view -> finish());

    // Both buttons pass this activity as the context, and only the TutorialCase differs between
    // them.
    findViewById(R.id.btn_wallpapers).setOnClickListener(
        v -> TutorialsPagerActivity.start(this, TutorialCase.WALLPAPERS)
    );

    findViewById(R.id.btn_ringtones).setOnClickListener(
        v -> TutorialsPagerActivity.start(this, TutorialCase.RINGTONES)
    );
  }

  @Override
  protected void buildComponent(AppComponent2 appComponent, Bundle savedInstanceState) {

  }

  @Override
  public RingtonesListPresenter getPresenter() {
    return null;
  }

  @Override
  protected String getScreenName() {
    return "tutorials";
  }
}
