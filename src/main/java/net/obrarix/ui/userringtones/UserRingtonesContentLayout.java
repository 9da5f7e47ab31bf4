/*
 * Lists the user's own ringtones, one page per loadMore call, in the shared ringtones layout with
 * its own header view. It also listens on the main thread to the push manager's state changes.
 * When a true state comes through, it clears the adapter and loads again from the start. The push
 * subscription and every page request go into one composite that is cleared on detach.
 */
package net.obrarix.ui.userringtones;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.obrarix.app.AudikoApp;
import net.obrarix.common.CommonRingtonesLayout;
import net.obrarix.common.ErrorMessages;
import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.data.repositories.ringtones.RingtoneRepository;
import net.obrarix.di.AppComponent;
import net.obrarix.pro.R;
import net.obrarix.push.gcm.PushManager;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserRingtonesContentLayout extends CommonRingtonesLayout {
  private final RingtoneRepository ringtoneRepository;
  private final PushManager pushManager;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  public UserRingtonesContentLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_user_ringtones, this);

    final AppComponent appComponent = AudikoApp.get(context).getComponent();
    pushManager = appComponent.pushManager();
    ringtoneRepository = appComponent.ringtoneRepository();
    subscriptions.add(pushManager.stateChanges()
        .a(AndroidSchedulers.mainThread())
        .a(UserRingtonesContentLayout::stateDiffers)
        .subscribe(this::onPushStateChanged));
    loadMore();
  }

  /**
   * Takes two push-state values and reports whether they differ under the != operator.
   */
  static final Boolean stateDiffers(Boolean active, Boolean pushState) {
    return active != pushState;
  }

  final void onPushStateChanged(Boolean pushState) {
    // Only a true state reloads. Clearing first leaves zero items, so loadMore treats the request
    // as a first page and shows loading.
    if (pushState) {
      adapter.clear();
      loadMore();
    }
  }

  @Override
  protected void loadMore() {
    // The item count serves both as the first-page test and as the offset passed to
    // getUserRingtones.
    final boolean firstPage = adapter.getItemCount() == 0;
    if (firstPage) {
      stateLayout.showLoading();
    }
    subscriptions.add(ringtoneRepository.getUserRingtones(adapter.getItemCount())
        .b(Schedulers.d())
        .a(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<List<RingtoneMini>>() {
          @Override
          public void onSuccess(List<RingtoneMini> ringtones) {
            if (firstPage) {
              stateLayout.showContent();
            }
            adapter.addItems(ringtones);
          }

          @Override
          public void onError(Throwable error) {
            // Failures after the first page are ignored, and the rows already loaded stay.
            if (firstPage) {
              stateLayout.showError(ErrorMessages.fromThrowable(error));
            }
          }
        }));
  }

  @Override
  protected View createHeaderView() {
    return new UserRingtonesHeaderLayout(getContext());
  }

  @Override
  protected void onDetachedFromWindow() {
    // clear unsubscribes everything added so far and leaves the composite usable for later
    // additions.
    subscriptions.clear();
    super.onDetachedFromWindow();
  }

  @Override
  protected String getSource() {
    return "default";
  }
}
