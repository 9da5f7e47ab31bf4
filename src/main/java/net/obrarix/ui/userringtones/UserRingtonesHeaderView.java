/*
 * Header card for the user ringtones list that invites the user to log in. The constructor
 * inflates the layout into this view and wires the login button to AuthActivity with request code
 * 900. It also subscribes to the push manager's token-empty stream, so the save-ringtones card
 * hides whenever that stream emits true. The subscription is held in a CompositeDisposable, which
 * release disposes along with any product banner in the layout; the activity calls release when it
 * is destroyed.
 */
package net.obrarix.ui.userringtones;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.reactivex.disposables.CompositeDisposable;

import net.obrarix.app.AppInitializer;
import net.obrarix.pro.R;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.ui.main.ProductBannerView;
import net.obrarix.ui.registration.AuthActivity;
import net.obrarix.utils.Disposables;
import net.obrarix.utils.Logger;

public class UserRingtonesHeaderView extends FrameLayout {

  private View cardView;
  /**
   * Push manager from the app component; only its token-empty stream is used here.
   */
  private final FirebaseTokenManager bannerService;
  private CompositeDisposable disposables = new CompositeDisposable();

  public UserRingtonesHeaderView(Context context) {
    super(context);
    inflate(context, R.layout.header_user_ringtones, this);

    bannerService = AppInitializer
        .from(context)
        .component()
        .getPushManager();

    cardView = findViewById(R.id.card_save_ringtones);

    findViewById(R.id.btn_login)
        .setOnClickListener(v ->
            AuthActivity.launch(getContext(), "from_ringtones_banner", 900)
        );

    disposables.add(
        bannerService
            .observeTokenEmpty()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(needToHide -> {
              cardView.setVisibility(needToHide ? GONE : VISIBLE);
            }, timber.log.Timber::e)
    );
  }

  public void release() {
    try {
      Disposables.disposeCompositeQuietly(disposables);
      Logger.info(getClass().getSimpleName(), "unsub header");
      // findViewById returns null when the inflated layout has no productBanner view, which is why
      // the check is needed.
      ProductBannerView productBannerView = findViewById(R.id.productBanner);
      if (productBannerView != null) {
        productBannerView.dispose();
      }
    } catch (Exception e) {
      timber.log.Timber.e(e);
    }
  }
}
