/*
 * Full-screen wallpaper viewer. It gets a wallpaper either from the launching intent or by id from
 * the API, picks an image size that matches the screen height, and loads it over its preview with
 * Glide. When the user taps set, the zoomed and panned view is rendered to a screen-sized bitmap
 * off the main thread, handed to WallpaperManager, reported to the server and tracked. Back is
 * blocked while this runs, and all subscriptions share one composite that is disposed on destroy.
 */
package net.obrarix.ui.wallpapers.detail;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.network.api.WallpaperApi;
import app.di2.AppComponent2;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import timber.log.Timber;

import net.obrarix.app.AppInitializer;
import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.client.v3.pojo.Wallpaper.Image;
import net.obrarix.data.domain.Wallpaper;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.dialog.WallpaperResizeDialog;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.wallpapers.albums.CollectionLabels;
import net.obrarix.utils.Logger;
import net.obrarix.utils.glide.GlideApp;
import net.obrarix.view.ScalableImageView;

public class WallpaperActivity extends BaseActivity {

  /**
   * Passes the whole wallpaper object, so onCreate shows it without a network call.
   */
  public static void start(Context context, String collectionName, Wallpaper wallpaper) {
    Intent intent = new Intent(context, WallpaperActivity.class);
    intent.putExtra("wallpaper", wallpaper);
    intent.putExtra("collection_name", collectionName);

    Logger.info("WallpaperActivity", "id " + wallpaper.getWallpaperId());
    context.startActivity(intent);
  }

  /**
   * Passes ids only, so the wallpaper is fetched on open; the collection name is turned into a
   * label first, and the activity starts in a new task.
   */
  public static void startWithIds(Context context, String collectionName, long collectionId, long wallpaperId) {
    Intent intent = new Intent(context, WallpaperActivity.class);
    intent.putExtra("collection_id", collectionId);
    intent.putExtra("wallpaper_id", wallpaperId);
    intent.putExtra("collection_name", CollectionLabels.getLabel(context, collectionName));

    Intent fixedIntent = setNewTaskFlag(intent, true);

    Logger.info("WallpaperActivity", "id " + wallpaperId);
    context.startActivity(fixedIntent);
  }

  private static final String WALLPAPER = "wallpaper";
  private static final String WALLPAPER_ID = "wallpaper_id";

  private ScalableImageView imageView;
  private ProgressBar progressBar;
  private View moreButton;
  private Button setWallpaperButton;

  /**
   * Set once per launch from preferences; it is true only on a launch where the animation
   * preference was still on.
   */
  private boolean showResizeDialog;

  private Wallpaper wallpaper;
  private Point screenSize;

  private Bitmap bitmap;
  /**
   * True from the start of setWallpaper until it succeeds or fails; while it is set, back presses
   * are ignored.
   */
  private boolean wallpaperInProgress;
  private WallpaperApi wallpaperApi;
  private CompositeDisposable disposables;

  private void initApi() {
    AppComponent2 component = AppInitializer.get(this).getAppComponent();

    wallpaperApi = component.getWallpaperApi();
  }

  @Override
  protected void buildComponent(AppComponent2 appComponent, Bundle savedState) {
    AppComponent2 component = AppInitializer.get(this).getAppComponent();
    // The preference is cleared as soon as it is read as true, so the resize dialog is offered
    // only during that one launch.
    showResizeDialog = component.appPreferences().shouldShowWallpaperAnimation().get();
    if (showResizeDialog) {
      component.appPreferences().shouldShowWallpaperAnimation().set(false);
    }
  }

  @Override
  public void onBackPressed() {
    if (!wallpaperInProgress) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallpaper);

    // Order matters: the screen size must be known before pickImage runs, the views must exist
    // before their visibility is set, and readIntentData creates the disposable container that
    // later loads add to.
    readScreenSize();
    initApi();
    initViews();
    // Hides the set button and shows the progress bar until the image arrives.
    setControlsVisible(false);
    readIntentData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing the composite cancels pending loads and the set-wallpaper work, so their callbacks
    // stop after destroy.
    disposables.dispose();
  }

  void showWallpaper() {
    Image image = pickImage();
    // If no image of a fitting size exists, the screen ends with an error toast.
    if(image == null) {
      showSizeError();
    } else {
      loadImage(image.getUrl());
    }
  }

  @Override
  protected void setExtrasToParentIntent(Intent parent) {
    // Gives the parent screen the same collection, using 0 when no id was passed.
    parent.putExtra("collection_id", getIntent().getLongExtra("collection_id", 0));
    parent.putExtra("collection_name", getIntent().getStringExtra("collection_name"));
  }

  private void readIntentData() {
    disposables = new CompositeDisposable();

    // A parceled wallpaper skips the network; otherwise the id extra drives loadWallpaper.
    wallpaper = getIntent().getParcelableExtra(WALLPAPER);

    if(wallpaper != null) {
      showWallpaper();
    } else {
      loadWallpaper();
    }
  }

  private void setControlsVisible(boolean visible) {
    setWallpaperButton.setVisibility(visible ? View.VISIBLE : View.GONE );
    progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
  }

  private void loadWallpaper() {
    // A missing id falls back to 0.
    long wallpaperId = getIntent().getLongExtra(WALLPAPER_ID, 0);

    Disposable d = AppInitializer.get(this).getApiClient()
      .wallpapers()
      .getWallpaper(wallpaperId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
      .subscribe(response -> {
        wallpaper = response.data;
        // A wallpaper with no images closes the screen through back.
        if (wallpaper.getImages() == null) {
          onBackPressed();
        } else {
          showWallpaper();
        }
      }, throwable -> {
        Timber.e(throwable, "getWallpaper error");
        Toast.makeText(this, R.string.errors_network_unavailable, Toast.LENGTH_LONG).show();
        // On a network failure the user is told, and the screen closes.
        finish();
      });

    disposables.add(d);
  }

  private void initViews() {
    findViews();
    setupClickListeners();
  }

  private void setupClickListeners() {
    moreButton.setOnClickListener(view -> showMenu());

    setWallpaperButton.setOnClickListener(view -> captureAndSet());
  }

  private void captureAndSet() {
    // captureScreen runs on the io scheduler, and its result comes back on the main thread before
    // setWallpaper starts.
    Disposable disposable = Single.fromCallable(this::captureScreen)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bitmap -> {
          this.bitmap = bitmap;
          setWallpaper();
        }, throwable -> Timber.e(throwable, "capture bitmap error"));

    disposables.add(disposable);
  }

  private void showMenu() {
    ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.popupMenuStyle);
    PopupMenu popupMenu = new PopupMenu(wrapper, moreButton);
    popupMenu.inflate(R.menu.menu_dislike);
    // Choosing dislike sends an analytics event, fires the dislike request and closes the screen
    // without waiting for the result.
    popupMenu.setOnMenuItemClickListener(item -> {
      if (item.getItemId() == R.id.item_dislike) {
        EasyTracker.INSTANCE.sendEvent("ui_action", "button_press", "dislike: " + wallpaper.getWallpaperId());
        dislike();
        finish();
        return true;
      } else {
        return false;
      }
    });
    popupMenu.show();
  }

  private void findViews() {
    moreButton = findViewById(R.id.more);
    progressBar = findViewById(R.id.progress);
    imageView = findViewById(R.id.zoomableImage);
    setWallpaperButton = findViewById(R.id.set_wallpaper);
  }

  private RequestListener<Drawable> createListener() {
    return new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Toast.makeText(WallpaperActivity.this, R.string.errors_network_unavailable, Toast.LENGTH_LONG).show();
        // Returning false in both callbacks lets Glide continue with its default handling, such as
        // placing the image into the target.
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Only after the full image is ready does the set button become usable and the progress
        // bar disappear.
        imageView.setFullSize(true);
        setWallpaperButton.setEnabled(true);
        setControlsVisible(true);
        if(showResizeDialog) {
          WallpaperResizeDialog.showIn(WallpaperActivity.this);
        }
        return false;
      }
    };
  }

  private void loadImage(String imageUrl) {
    // The preview URL loads as a cross-faded thumbnail while the full image downloads;
    // noTransformation stops Glide from applying a transformation such as cropping to the full
    // image.
    GlideApp.with(this).load(imageUrl)
        .apply(RequestOptions.noTransformation())
        .thumbnail(Glide.with(this)
            .load(wallpaper.getPreview())
            .transition(DrawableTransitionOptions.withCrossFade())
        )
        .listener(createListener())
        .into(imageView);
  }

  private void readScreenSize() {
    Display display = getWindowManager().getDefaultDisplay();
    screenSize = new Point();
    // Size of the default display in pixels, used both to choose the image and to size the
    // wallpaper bitmap.
    display.getSize(screenSize);
  }

  // Renders the image, as currently zoomed and moved by the user, into a screen-sized bitmap.
  private Bitmap captureScreen() {
    Bitmap bmpFull = null;
    try {
      // Assumes the view currently shows a bitmap drawable; any other drawable throws, the
      // exception is caught, and the method returns null.
      Bitmap bmpSrc = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
      bmpFull = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
      // The view's image matrix holds the user's zoom and pan, so drawing through it reproduces
      // what is on screen; the filter flag smooths the scaled pixels.
      final Matrix matrix = imageView.getImageMatrix();
      Canvas canvas = new Canvas(bmpFull);
      canvas.drawBitmap(bmpSrc, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      return bmpFull;
    }
  }

  private void setWallpaper() {
    setControlsVisible(false);
    wallpaperInProgress = true;

    Disposable disposable = Completable.fromAction(() -> {
        // A null bitmap from a failed capture is skipped, and an IOException from WallpaperManager
        // is only printed, so both cases still reach the success action.
        if (bitmap != null) {
          WallpaperManager manager = WallpaperManager.getInstance(AppInitializer.get(this));
          try {
            manager.setBitmap(bitmap);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    .subscribe(createSetAction(), throwable -> {
      Timber.e(throwable, "setWallpaper error");
      wallpaperInProgress = false;
      setControlsVisible(true);
    });

    disposables.add(disposable);
  }

  private Action createSetAction() {
    return () -> {
      // On success the server is told, the controls come back, and zoom and touch handling in the
      // image view are switched off.
      reportWallpaperSet();
      wallpaperInProgress = false;
      Toast.makeText(WallpaperActivity.this, R.string.wallpaper_updated, Toast.LENGTH_SHORT).show();
      setControlsVisible(true);
      trackWallpaperSet();
      imageView.setScaleEvent(false);
      imageView.setTouchEvent(false);
    };
  }

  private void trackWallpaperSet() {
    String collectionName = getIntent().getStringExtra("collection_name");
    EasyTracker.INSTANCE.sendEvent("wallpapers", collectionName, "wallpaper_set");
    // Zoom and move events are sent only when the user changed the view that way.
    if (imageView.isZoomed()) {
      EasyTracker.INSTANCE.sendEvent("wallpapers", "editor", "editor_zoom");
    }
    if (imageView.isMoved()) {
      EasyTracker.INSTANCE.sendEvent("wallpapers", "editor", "editor_move");
    }
  }

  private void reportWallpaperSet() {
    // Fire-and-forget: success is ignored and errors are logged.
    Disposable disposable = AppInitializer.get(this).getApiClient()
        .markWallpaperSet(wallpaper.getWallpaperId())
        .subscribeOn(Schedulers.io())
        .subscribe(result -> {}, Timber::e);

    disposables.add(disposable);
  }

  private Image pickImage() {
    // Chosen by screen height: a height of 1280 gets HD; 1920 gets FHD when present and QHD
    // otherwise; 2560 gets QHD. If the chosen HD or QHD field is null, the result leads to
    // showSizeError.
    if (screenSize.y <= 1280) {
      return wallpaper.getHdImage();
    } else if(screenSize.y <= 1920 &&  wallpaper.getFhdImage() != null) {
      return wallpaper.getFhdImage();
    }
    return wallpaper.getQhdImage();
  }

  private void showSizeError() {
    Toast.makeText(this, R.string.error_wallpaper_size, Toast.LENGTH_SHORT).show();

    finish();
  }

  private void dislike() {
    // Not added to the disposables, so finishing right after does not cancel the request.
    wallpaperApi
        .dislikeWallpaper(wallpaper.getWallpaperId())
        .ignoreElement()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> {}, Timber::e);
  }

  @Override
  public RingtonesListPresenter getPresenter() {
    // The viewer has no list presenter.
    return null;
  }

  @Override
  protected String getScreenName() {
    return "wallpaper_";
  }
}
