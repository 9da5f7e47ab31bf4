/*
 * Hosts the screen for creating a ringtone from a local audio file or from search. onCreate calls
 * component.inject right after super.onCreate, so buildComponent must already have set component
 * by then. onCreate then connects the two card clicks to the controller and lets the controller
 * navigate through the interactor. Activity results and permission answers go to whichever
 * interactor was bound, and onDestroy detaches the controller that onCreate attached.
 */
package net.obrarix.ui.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.context.Provider;
import app.di2.AppComponent2;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.list.RingtonesListPresenter;

public class LibraryActivity extends BaseActivity implements Provider<LibraryComponent> {

  /**
   * The caller string only reaches tracking, not the intent: for example "menu" is logged with the
   * label by_click_menu.
   */
  public static void start(Context context, String caller) {
    Intent libraryIntent = new Intent(context, LibraryActivity.class);
    context.startActivity(libraryIntent);
    EasyTracker.INSTANCE.trackActionWithLabel("library_open", "by_click_" + caller);
  }


  private LibraryComponent component;
  private Toolbar toolbar;

  /**
   * Written by LibraryActivity_MembersInjector during component.inject; it is package-private so
   * the injector can set it.
   */
  LibraryController controller;

  LibraryInteractor interactor;

  private LibraryInteractor boundInteractor;

  @Override
  protected void buildComponent(AppComponent2 appComponent, Bundle savedInstance) {
    component = DaggerLibraryComponent.builder()
        .appComponent(appComponent)
        .libraryModule(new LibraryModule(this))
        .build();
  }

  @Override
  public LibraryComponent provide() {
    return component;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_library);

    // Has to run after setContentView and before the click binder, because the binder looks up
    // views and both it and attachView need the injected controller.
    component.inject(this);

    LibraryClickBinder clickBinder = new LibraryClickBinder((ViewGroup) findViewById(android.R.id.content), controller);
    controller.attachView(clickBinder);
    controller.setNavigator(interactor);

    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.create_ringtone);
    toolbar.setNavigationOnClickListener(l -> onBackPressed());

    // The interactor reports back to the controller as its listener; binding it is what lets the
    // result and permission callbacks below reach it.
    interactor.setListener(controller);
    bindInteractor(interactor);
  }

  /**
   * Hands this screen's activity results and permission answers to the interactor, which started
   * the picker and asked for the permission.
   */
  public void bindInteractor(LibraryInteractor boundInteractor) {
    this.boundInteractor = boundInteractor;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Stays null until onCreate binds the interactor, so a result that arrives earlier goes only
    // to super.
    if (boundInteractor != null) {
      boundInteractor.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (boundInteractor != null) {
      boundInteractor.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onDestroy() {
    // Detaches before super.onDestroy, while the activity that owns the controller still exists.
    controller.detach();
    super.onDestroy();
  }

  @Override
  protected String getScreenName() {
    return "open_library";
  }

  @Override
  public RingtonesListPresenter getPresenter() {
    return null;
  }
}
