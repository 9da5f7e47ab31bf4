/*
 * Banner view that opens the payment page on tap and shows or hides itself from the purchase
 * checker's product state. init inflates the layout and takes the checker from the application
 * component. It subscribes with the work on the io scheduler and the updates on the main thread.
 * Inside MainActivity the banner is always hidden whatever the state; elsewhere it shows only when
 * the state is true. The subscription lasts until dispose is called.
 */
package net.obrarix.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.purchase.PurchaseChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import net.obrarix.app.AppInitializer;
import net.obrarix.in_app_products.ui.PaymentActivity;
import net.obrarix.pro.R;
import net.obrarix.utils.Disposables;
import net.obrarix.utils.Logger;

public class ProductBannerView extends FrameLayout {

    private View bannerView;
    private PurchaseChecker productSource;
    private Disposable subscription;

    public ProductBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.new_unlock_unlimited_header, this);
        // The checker comes from the application component instead of injection, so the view works
        // in any layout that declares it.
        productSource = AppInitializer.from(getContext()).getComponent().purchaseChecker();
        // The layout is attached to this frame, so child 0 is its root view, which acts as the
        // banner.
        bannerView = getChildAt(0);
        bannerView.setOnClickListener(view -> PaymentActivity.launchPaymentPage(getContext(), "banner"));
        subscription = productSource.observeProductState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasProduct -> {
                    Logger.info(ProductBannerView.class.getSimpleName(), "Has product " + hasProduct);
                    // The host check is made on every emission, so in MainActivity a true state
                    // still leaves the banner hidden.
                    if (getContext() instanceof MainActivity) {
                        bannerView.setVisibility(GONE);
                    } else {
                        bannerView.setVisibility(hasProduct ? VISIBLE : GONE);
                    }
                }, Timber::e);

    }

    /**
     * Nothing in this class disposes on detach, so the owner must call this to stop the updates.
     */
    public void dispose() {
        Disposables.disposeQuietly(subscription);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
