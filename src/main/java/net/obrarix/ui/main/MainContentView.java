/*
 * Shows the main screen's paged ringtone list inside the shared ringtones layout, with a banner
 * header and a button that opens the library. The constructor gets the repository from the app
 * component and loads the first page at once. Each later loadMore call uses the adapter's item
 * count as the offset and appends the returned page. Loading and error states are used only for
 * the first page, and detaching cancels the last stored request.
 */
package net.obrarix.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.obrarix.app.AudikoApp;
import net.obrarix.common.CommonRingtonesLayout;
import net.obrarix.common.ErrorMessages;
import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.data.repositories.ringtones.RingtoneRepository;
import net.obrarix.pro.R;
import net.obrarix.ui.library.LibraryActivity;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class MainContentView extends CommonRingtonesLayout {

  private final RingtoneRepository repository;
  private Subscription subscription = Subscriptions.a();

  public MainContentView(Context context, AttributeSet attrs) {
    super(context, attrs);

    AudikoApp app = AudikoApp.get(context);
    repository = app.getComponent().ringtoneRepository();

    findViewById(R.id.fab_create_ringtone).setOnClickListener(this::onLibraryClick);
    loadMore();
  }

  @Override
  protected String getSource() {
    return "main_screen";
  }

  @Override
  protected int getContentLayoutRes() {
    return R.layout.layout_content_main;
  }

  @Override
  protected View createHeaderView() {
    return new ContentBannerView(getContext());
  }

  @Override
  protected void loadMore() {
    // The count of items already shown doubles as the offset, so with 40 items this asks
    // getMainRingtones(40); a count of zero marks the first page.
    int currentRingtonesCount = adapter.getItemCount();
    boolean initial = currentRingtonesCount == 0;

    if (initial) {
      stateLayout.showLoading();
    }

    subscription = repository.getMainRingtones(currentRingtonesCount)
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
            // Errors on later pages are dropped, leaving the items already loaded on screen.
            if (initial) {
              stateLayout.showError(ErrorMessages.forError(error));
            }
          }
        });
  }

  final void onLibraryClick(View v) {
    LibraryActivity.start(getContext());
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancels the pending request so its callbacks no longer touch the adapter or state layout
    // after the view leaves the window.
    subscription.unsubscribe();
    super.onDetachedFromWindow();
  }

}
