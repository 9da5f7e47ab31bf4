/*
 * Shows a genre's ringtones in the shared ringtone list layout, reading the genre id from the
 * hosting activity's intent. Each loadRingtones call asks the repository for more of that genre's
 * ringtones, passing the current row count, and appends the results to the adapter on the main
 * thread. The loading, content and error states are used only when the list was empty at request
 * time. The latest request's subscription is kept so it can be cancelled when the view leaves the
 * window.
 */
package net.obrarix.ui.genres_ringtones;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.obrarix.app.AudikoApp;
import net.obrarix.common.CommonRingtonesLayout;
import net.obrarix.common.ErrorUtils;
import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.data.repositories.ringtones.RingtoneRepository;
import net.obrarix.ui.main.ProductBannerView;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GenreRingtonesContentLayout extends CommonRingtonesLayout {

    private final RingtoneRepository repository;

    private final long genreId;
    private Subscription subscription;

    public GenreRingtonesContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        repository = AudikoApp.get(context).getAppComponent().getRingtoneRepository();
        // The context must be an Activity or this cast throws; a missing genre_id extra yields 0.
        genreId = ((Activity) context).getIntent().getLongExtra("genre_id", 0);
    }

    @Override
    protected void loadRingtones() {
        // the loading and error states are shown only while the list is still empty
        final boolean wasEmpty = adapter.getItemCount() == 0;
        if(wasEmpty) {
            pendingStartStateLayout.showLoading();
        }
        // The current item count is passed with the genre id, so a call made after 20 rows asks
        // with 20 rather than 0, and wasEmpty was captured beforehand so the callbacks react to
        // the state at request time.
        subscription = repository.loadGenreRingtones(genreId, adapter.getItemCount())
                .b(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<RingtoneMini>>() {
                    @Override
                    public void onSuccess(List<RingtoneMini> ringtoneMinis) {
                        if(wasEmpty) {
                            pendingStartStateLayout.showContent();
                        }
                        // Results are appended after the existing rows, never replacing them.
                        adapter.addRingtones(ringtoneMinis);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // When rows are already shown, an error is dropped and those rows stay
                        // visible.
                        if(wasEmpty) {
                            pendingStartStateLayout.showError(ErrorUtils.getErrorMessage(error));
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing first keeps a late result from reaching the callbacks after the view is
        // detached.
        subscription.unsubscribe();
        super.onDetachedFromWindow();
    }

    @Override
    protected String getCategory() {
        return "genres";
    }

    @Override
    protected View createBannerView() {
        return new ProductBannerView(getContext());
    }
}
