/*
 * Handles one insight per start by picking the first stored row with play count 2 and status IDLE,
 * ordered by id. It first tries to match that row to a track on the device and, failing that, to a
 * ringtone from a search. Each repository call is asynchronous, so a CountDownLatch holds the
 * worker thread until the subscriber's callback fires. A match or an empty search writes NOTIFIED
 * or NO_SUGGESTIONS to that row, which takes it out of the IDLE query. Errors write nothing, so
 * the same row is picked on a later pass.
 */
package net.obrarix.reporting.audikoinsights;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import net.obrarix.app.AudikoApp;
import net.obrarix.data.repositories.local_tracks.LocalTrackDTO;
import net.obrarix.data.repositories.local_tracks.LocalTrackRepository;
import net.obrarix.data.repositories.ringtones.RingtoneMini;
import net.obrarix.data.repositories.ringtones.RingtoneRepository;
import net.obrarix.provider.audikoinsight.InsightCursor;
import net.obrarix.provider.audikoinsight.InsightQueryBuilder;
import net.obrarix.provider.audikoinsight.InsightStatus;
import net.obrarix.provider.audikoinsight.InsightStatusWriter;

import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class AudikoInsightsService extends IntentService {

    @Inject
    RingtoneRepository ringtoneRepository;
    @Inject
    LocalTrackRepository localTrackRepository;
    @Inject
    InsightsNotifier insightsNotifier;

    @Inject
    InsightsActionHandler insightsActions;

    public AudikoInsightsService() {
        super("AudikoInsightsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getBaseContext();

        AudikoApp.get(context).getComponent().inject(this);

        // limit(1) means a single row is handled per intent, and other matching rows wait for
        // later starts.
        InsightCursor cursor = new InsightQueryBuilder().playCount(2)
                .and()
                .status(new InsightStatus[]{InsightStatus.IDLE})
                .orderById(true)
                .limit(1)
                .query(context);


        try {
            if (cursor.moveToFirst()) {

                final String track = cursor.getTrack();
                final String artist = cursor.getArtist();
                final long idd = cursor.getId();

                // A null local result and a lookup error both return false, so the ringtone search
                // runs; a found local track skips the search.
                if (!tryLocalTrack(idd, track, artist)) {
                    suggestRingtone(idd, track, artist);
                }

            }
        } finally {
            cursor.close();
        }
        // Called after the work finishes, so the wake lock taken by startWakefulService in
        // AudikoInsightsWakefulReceiver is released only once this pass is done.
        AudikoInsightsWakefulReceiver.completeWakefulIntent(intent);
    }

    private Boolean tryLocalTrack(final long idd, final String track, final String artist) {
        // The callback may run on another thread, and the AtomicReference carries its result back;
        // it is read only after the latch is released.
        final AtomicReference<Boolean> isLocalExists = new AtomicReference<>(false);
        final CountDownLatch done = new CountDownLatch(1);
        localTrackRepository.findByTitle(track)
                .b(Schedulers.a())
                .a(new SingleSubscriber<LocalTrackDTO>() {
                    @Override
                    public void onSuccess(LocalTrackDTO value) {
                        if (value != null) {
                            insightsActions.onLocalTrackFound(track, artist);

                            recordStatus(idd, InsightStatus.NOTIFIED);
                            insightsNotifier.notifyLocalTrack(value);
                            isLocalExists.set(true);
                        }
                        done.countDown();
                    }

                    @Override
                    public void onError(Throwable error) {
                        a.a.a_2.a(error, "");
                        done.countDown();
                    }
                });
        // Blocking here keeps onHandleIntent from returning before the callback has written the
        // status and sent the notification.
        awaitLatch(done);
        return isLocalExists.get();
    }

    private void suggestRingtone(final long idd, final String track, final String artist) {
        final CountDownLatch done = new CountDownLatch(1);
        ringtoneRepository.search(track, 0)
                .b(Schedulers.a())
                .a(new SingleSubscriber<List<RingtoneMini>>() {
                    @Override
                    public void onSuccess(List<RingtoneMini> value) {
                        // Only the first result is used, so a list of three ringtones notifies
                        // about the id of element 0.
                        if (value.size() > 0) {
                            insightsActions.onSuggestionFound(track, artist);

                            recordStatus(idd, InsightStatus.NOTIFIED);
                            insightsNotifier.notifySuggestion(value.get(0).getId(), track, artist);
                        } else {
                            insightsActions.onNoSuggestions(track, artist);

                            recordStatus(idd, InsightStatus.NO_SUGGESTIONS);
                            insightsNotifier.onNoSuggestions();
                        }
                        done.countDown();
                    }

                    @Override
                    public void onError(Throwable error) {
                        a.a.a_2.a(error, "");
                        // A failed search leaves the row's status IDLE and only tells the
                        // notifier.
                        insightsNotifier.onSearchError();
                        done.countDown();
                    }
                });
        awaitLatch(done);
    }

    private static void awaitLatch(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the wait ends early, so the caller reads
            // whatever result the callback has set so far, which is false if it has set none.
            Thread.currentThread().interrupt();
        }
    }

    private void recordStatus(long idd, InsightStatus status) {
        Context context = getBaseContext();
        // Each call builds a fresh writer whose update changes only the row with the given id.
        InsightStatusWriter writer = new InsightStatusWriter();
        writer.setStatus(status);
        writer.update(context, new InsightQueryBuilder().id(new long[]{idd}));
    }
}
