/*
 * Builds the ringtone screen's header: an album image, a medium-rectangle ad slot, and a ViewPager
 * of ringtone variants with tabs. setUpPager subscribes a zip of three streams (the ad outcome, an
 * explicit ad request and the variants list) and builds the pager only once each has emitted.
 * subscribeAds creates or tears down the ad view as eligibility changes and feeds the ad outcome
 * back into the zip. Button-state calls from the presenter reach the page fragments through the
 * fragment manager, and unsubscribeAds disposes every subscription.
 */
package net.obrarix.ui.ringtone;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdRequestFactory;
import app.ads.AdsConfig;
import app.purchase.PurchaseChecker;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.lang.ref.WeakReference;
import java.util.List;

import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.Logger;
import net.obrarix.utils.glide.ImageLoader;

import timber.log.Timber;

public class RingtoneHeaderView extends LinearLayout {

  private ImageView albumImage;

  private AdView adView;

  private FrameLayout mrecContainer;

  private boolean productUnlocked;

  private Disposable adSubscription;

  RingtonePresenter presenter;

  PurchaseChecker player;

  private TabLayout tabLayout;

  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Package-private so HeaderAdListener can push load results into it. As a PublishSubject it
   * drops any value emitted while nothing is subscribed.
   */
  PublishSubject<Boolean> adLoadedSubject = PublishSubject.create();

  private PublishSubject<Boolean> adRequestSubject = PublishSubject.create();

  private ViewPager viewPager;

  /**
   * The context must be a RingtoneActivity whose presenter is already injected, or getConnectivity
   * throws NullPointerException. The final setLeftButtonState call returns at once because the
   * pager does not exist yet.
   */
  public RingtoneHeaderView(Context context) {
    super(context);
    presenter = ((RingtoneActivity) context).presenter;
    player = presenter.getConnectivity();
    setOrientation(LinearLayout.VERTICAL);
    inflate(context, R.layout.ringtone_header_variants, this);
    bindViews();
    setLeftButtonState(Contract.RingtoneActions.IDLE);
  }

  private void bindViews() {
    albumImage = findViewById(R.id.album_image);
    mrecContainer = findViewById(R.id.mrec_container);
  }

  // The pager adapter registers its fragments under the pager id and the position
  private RingtoneVariantFragment getFragmentAt(int index) {
    return (RingtoneVariantFragment)
        ((AppCompatActivity)getContext())
            .getSupportFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
  }

  // Builds the pager once the ad state, an ad request and the variants have arrived
  private void subscribeVariants(ReplaySubject<List<RingtoneMini>> variants) {
    // zip pairs the nth item of each source, so one pager build needs one ad outcome, one
    // requestAds call and one variants list. For example, false, true and a three-item list give
    // three pages with productUnlocked false, and a second list then waits for a second outcome
    // and request. The variants ReplaySubject re-sends earlier lists, but the two PublishSubjects
    // do not.
    Disposable disposable =
        Observable.zip(
                adLoadedSubject,
                adRequestSubject,
                variants,
                (b1, b2, list) -> {
                  // The ad-request value itself is ignored and only its arrival counts;
                  // productUnlocked takes the ad outcome.
                  productUnlocked = b1;
                  return list;
                })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                list -> {
                  int padding = getResources().getDimensionPixelSize(R.dimen.variant_padding);
                    VariantsPagerAdapter pagerAdapter =
                        new VariantsPagerAdapter((RingtoneActivity) getContext(), list);

                  viewPager = findViewById(R.id.viewPager);
                  viewPager.setAdapter(pagerAdapter);
                  viewPager.setClipToPadding(false);
                  viewPager.setPadding(padding, 0, padding, 0);
                  setupTabs();

                  // The album logo is loaded only when the ad outcome was false and the activity
                  // is not finishing.
                  if (!productUnlocked && !((AppCompatActivity) getContext()).isFinishing()) {
                    loadLogo();
                  }
                },
                Timber::e);
    disposables.add(disposable);
  }

  private RingtoneVariantFragment getCurrentFragment() {
    return getFragmentAt(viewPager.getCurrentItem());
  }

  /**
   * Only valid after the pager is built and the current page's fragment exists.
   */
  public RingtoneMini getCurrentRingtone() {
    return getCurrentFragment().getRingtone();
  }

  private RingtoneExtended getRingtone() {
    return presenter.getExtendedRingtone();
  }

  private void loadLogo() {
    // Returns without loading when the presenter has no extended ringtone yet.
    if (getRingtone() == null) {
      return;
    }

    String logo = getRingtone().logo;
    ImageLoader.load(albumImage, logo);
  }

  public void subscribeAds() {
    adSubscription =
        player
            .observeEligibility()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                unlocked -> {
                  // Each true value creates a new AdView with a HeaderAdListener and adds it to
                  // the container. When ads are disabled, false is emitted directly so the zip can
                  // still complete.
                  if (unlocked) {
                    adView = new AdView(getContext());
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    mrecContainer.addView(adView);

                    adView.setAdListener(new HeaderAdListener(this));

                    if (!AdsConfig.ADS_DISABLED) {
                      adView.loadAd(AdRequestFactory.createAdRequest());
                    } else {
                      adLoadedSubject.onNext(false);
                    }
                  } else {
                    // A false value also feeds the zip, and it destroys and hides any existing ad
                    // view; a failure there is only logged.
                    adLoadedSubject.onNext(false);

                    if (adView != null) {
                      try {
                        adView.destroy();
                        adView.setVisibility(GONE);
                      } catch (Exception e) {
                        Timber.d(e, "Ringtone header ads");
                      }
                    }
                  }
                },
                Timber::e);
  }

  public void unsubscribeAds() {

    try {
      // Adding the ad subscription to the composite lets the clear() below dispose it together
      // with the variants subscription. Unlike dispose, clear leaves the composite usable for a
      // later setUpPager.
      if (adSubscription != null) disposables.add(adSubscription);

      if (adView != null) {
        mrecContainer.removeAllViews();
        adView.setAdListener(null);
        adView.destroy();
      }
    } catch (Exception ignored) {

    }

    disposables.clear();
    Logger.info(RingtoneHeaderView.class.getSimpleName(), "unsub header");
  }

  /**
   * Refreshes the pages once new ringtone details have arrived. Does nothing before the pager
   * exists.
   */
  public void updateTitles() {
    if (viewPager != null && viewPager.getAdapter() != null) {
      viewPager.getAdapter().notifyDataSetChanged();
    }
  }

  public void requestAds() {
    adRequestSubject.onNext(true);
  }

  public void setLeftButtonState(Contract.RingtoneActions action) {
    // Before the pager exists there are no pages, so the call is ignored.
    if (viewPager == null) {
      return;
    }
    WeakReference<RingtoneVariantFragment> ringtoneFragment =
        new WeakReference<>(getCurrentFragment());

    // The current page shows the requested state and every other page that exists is reset to
    // IDLE. With three pages and page 1 current, pages 0 and 2 become IDLE. Pages not yet created
    // are skipped.
    if (ringtoneFragment.get() != null) {
      ringtoneFragment.get().updateLeftButton(action);
      resetOtherFragments();
    }
  }

  /**
   * Requires the pager and the current page fragment to exist.
   */
  public void setMiddleButtonState(Contract.MiddleButtonState state) {
    RingtoneVariantFragment f = getCurrentFragment();
    f.updateMiddleButton(state);
  }

  private void resetOtherFragments() {
    for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
      if (i != viewPager.getCurrentItem()) {
        WeakReference<RingtoneVariantFragment> fragment = new WeakReference<>(getFragmentAt(i));

        if (fragment.get() != null) {
          fragment.get().updateLeftButton(Contract.RingtoneActions.IDLE);
        }
      }
    }
  }

  private void setupTabs() {
    tabLayout = findViewById(R.id.tabLayout);
    // The second argument makes the tabs refresh when the adapter's data changes, as it does after
    // updateTitles.
    tabLayout.setupWithViewPager(viewPager, true);

    tabLayout.addOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabUnselected(TabLayout.Tab tab) {
            // Moving between tabs unselects the old one, so each switch logs one variant_selected
            // screen view.
            EasyTracker.INSTANCE.trackScreenView("variant_selected");
            Logger.info("TabListener", "unselected " + tab.getPosition());
          }

          @Override
          public void onTabSelected(TabLayout.Tab tab) {}

          @Override
          public void onTabReselected(TabLayout.Tab tab) {}
        });
  }

  /**
   * subscribeVariants must subscribe before subscribeAds can emit an ad outcome, since
   * adLoadedSubject does not replay. For the same reason, requestAds only counts once this method
   * has run.
   */
  public void setUpPager(ReplaySubject<List<RingtoneMini>> variants) {
    subscribeVariants(variants);
    subscribeAds();
  }
}
