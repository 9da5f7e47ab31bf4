/*
 * Shows the paged notification ringtone list in the shared ringtones layout, with a product banner
 * as its header. Loading starts in the constructor. Each loadMore call passes the adapter's item
 * count as the offset to getNotificationRingtones and appends what comes back. The loading,
 * content and error states are shown only for the first page, and the last request is cancelled
 * when the view detaches.
 */
package net.obrarix.ui.notification_ringtones;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.obrarix.app.AudikoApp;
import net.obrarix.common.CommonRingtonesLayout;
import net.obrarix.common.ErrorMessages;
import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.data.repositories.ringtones.RingtoneRepository;
import net.obrarix.ui.main.ProductBannerView;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationRingtonesContentLayout extends CommonRingtonesLayout {

    private final RingtoneRepository repository;
    /**
     * Assigned by the loadMore call in the constructor, so it is set before onDetachedFromWindow
     * can run.
     */
    private Subscription subscription;

    public NotificationRingtonesContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        AudikoApp app = AudikoApp.get(context);
        repository = app.getComponent().ringtoneRepository();

        loadMore();
    }

    @Override
    protected String getSource() {
        return "notification";
    }

    @Override
    protected View createHeaderView() {
        return new ProductBannerView(getContext());
    }

    @Override
    protected void loadMore() {
        int currentRingtonesCount = adapter.getItemCount();
        // With no items yet, the request counts as the first page at offset 0; after 20 items it
        // asks for offset 20.
        boolean initial = currentRingtonesCount == 0;

        if (initial) {
            stateLayout.showLoading();
        }

        subscription = repository.getNotificationRingtones(currentRingtonesCount)
                .b(Schedulers.d())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<RingtoneMini>>() {
                    @Override
                    public void onSuccess(List<RingtoneMini> ringtones) {
                        if (initial) {
                            stateLayout.showContent();
                        }
                        adapter.addItems(ringtones);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Failures after the first page leave the current list and state
                        // untouched.
                        if (initial) {
                            stateLayout.showError(ErrorMessages.forError(error));
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        subscription.unsubscribe();
        super.onDetachedFromWindow();
    }

}
