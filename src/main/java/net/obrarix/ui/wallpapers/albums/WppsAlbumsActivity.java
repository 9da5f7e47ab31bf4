/*
 * Screen listing wallpaper collections. It builds its Dagger component when the base activity
 * asks, injects the presenter once the layout is set, configures the toolbar and then starts the
 * presenter loading. The launch helpers start it in the current task or in a new one.
 */
package net.obrarix.ui.wallpapers.albums;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.utils.Logger;

public class WppsAlbumsActivity extends BaseActivity {

  public static void start(Context context) {
    launch(context, false);
  }

  private static void launch(Context context, boolean newTask) {
    Intent intent = new Intent(context, WppsAlbumsActivity.class);
    context.startActivity(setNewTaskFlag(intent, newTask));
  }

  public static void startInNewTask(Context context) {
    launch(context, true);
  }

  private WppsAlbumsComponent component;

  AlbumsPresenter presenter;

  @Override
  protected void buildComponent(AppComponent2 appComponent, Bundle savedState) {
    // Only stores the component; injection waits for onCreate, once the content view exists.
    component = DaggerWppsAlbumsComponent.builder()
        .albumsModule(new AlbumsModule(this))
        .appComponent(appComponent)
        .build();
  }

  @Override
  public RingtonesListPresenter getPresenter() {
    return presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_wallpapers_collections);

    // Must come after setContentView, because creating the presenter looks up the content view and
    // builds the grid on it.
    component.inject(this);

    ViewGroup group = findViewById(android.R.id.content);
    Toolbar toolbar = group.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.title_wallpapers);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24px);
    // The back arrow behaves like the system back button.
    toolbar.setNavigationOnClickListener(view -> onBackPressed());

    presenter.onEndReached();
    presenter.start();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.info(WppsAlbumsActivity.class.getSimpleName(), "onStart");
    try {
      // If the activity has no support action bar, the call throws and the catch only prints the
      // stack trace.
      getSupportActionBar().hide();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected String getScreenName() {
    return "wallpapers_collections";
  }
}
