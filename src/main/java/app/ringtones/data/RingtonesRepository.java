/*
 * The app's entry point for ringtone data. Most reads concat the local RingtonesDbSource with
 * RingtonesRemoteRepository and keep only the last emission, which comes from the remote source.
 * The local Single therefore adds nothing to the result, while a remote error fails the whole
 * call. Some reads (my ringtones, variants, genre ringtones) call the remote source directly with
 * no scheduler. Favourite and user-ringtone writes drop the response body and complete on the io
 * scheduler.
 */
package app.ringtones.data;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.firebase.SplitTestManager;

public class RingtonesRepository {
    /**
     * Twenty placeholder RingtoneMini items, built once when the class loads, each with the same
     * fixed title and artist text, held in a mutable shared ArrayList.
     */
    private static final List<RingtoneMini> MOCK_RINGTONES;

    static {
        MOCK_RINGTONES = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            RingtoneMini item = new RingtoneMini();
            item.setTitle("MOCK TITLE");
            item.setArtist("MOCK MUSICIAN");
            MOCK_RINGTONES.add(item);
        }
    }

    private RingtonesDbSource dbDataSource;
    private RingtonesRemoteRepository apiDataSource;
    private SplitTestManager splitManager;

    public RingtonesRepository(RingtonesDbSource dbDataSource,
                               RingtonesRemoteRepository apiDataSource,
                               SplitTestManager splitManager) {
        this.dbDataSource = dbDataSource;
        this.apiDataSource = apiDataSource;
        this.splitManager = splitManager;
    }

    /**
     * Exposes the remote source so callers can query it directly, bypassing the concat in this
     * class.
     */
    public RingtonesRemoteRepository getApiDataSource() {
        return apiDataSource;
    }

    public RingtonesDbSource getDbDataSource() {
        return dbDataSource;
    }

    public Single<RingtoneExtended> getRingtone(long ringtoneId) {

        // Both results go to Observable.concat with the db source first. The db result is always a blank
        // RingtoneExtended.
        @SuppressWarnings("unchecked") Single<RingtoneExtended> ringtonesList =
                Observable.concat(
                        dbDataSource.getRingtone(ringtoneId).toObservable(),
                        apiDataSource.getRingtone(ringtoneId).toObservable())
                        .subscribeOn(Schedulers.io())
                        .lastOrError();
        return ringtonesList;

    }

    public Single<List<RingtoneMini>> getTopRingtones(int page) {
        // Single.concat subscribes to the db Single first and then to the remote one, and
        // lastOrError emits the remote list. For example, an empty db page followed by 20 remote
        // items yields those 20. subscribeOn placed after lastOrError still moves both
        // subscriptions to the io scheduler.
        return Single.concat(dbDataSource.getTopRingtones(page), apiDataSource.getTopRingtones(page))
                .lastOrError()
                .subscribeOn(Schedulers.io());
    }

    public Single<List<RingtoneMini>> queryRingtones(String query, int page) {
        return Single.concat(
                dbDataSource.queryRingtones(query, page),
                apiDataSource.queryRingtones(query, page))
                .lastOrError()
                .subscribeOn(Schedulers.io());
    }

    public Single<List<RingtoneMini>> getNotificationsRingtones(int page) {
        return Single.concat(dbDataSource.getNotificationsRingtones(page), apiDataSource.getNotificationsRingtones(page))
                .lastOrError()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Bypasses the db source, whose getUserRingtones throws, and adds no subscribeOn, so the
     * caller decides the thread.
     */
    public Single<List<RingtoneMini>> getMyRingtones(int page) {
        return apiDataSource.getUserRingtones(page);
    }

    public Single<List<RingtoneMini>> getRingtonesForCollection(long collectionId) {

        return Single.concat(
                dbDataSource.getRingtonesForCollection(collectionId),
                apiDataSource.getRingtonesForCollection(collectionId)
        ).lastOrError().subscribeOn(Schedulers.io());
    }

    public Single<List<RingtoneMini>> getSimilarRingtones(long id, int page, int type) {

        return Single.concat(
                dbDataSource.getSimilarRingtones(id, page, type),
                apiDataSource.getSimilarRingtones(id, page, type)
        ).lastOrError().subscribeOn(Schedulers.io());
    }

    public Single<List<RingtoneMini>> getVariants(long id, int page, int type) {

        return apiDataSource.getVariants(id, page, type);
    }

    public Completable removeFromFavorite(Long id) {
        // ignoreElement drops the BaseResponse, so the Completable completes whenever the call
        // succeeds, whatever the response body says.
        return apiDataSource.removeFromFavorite(id).ignoreElement().subscribeOn(Schedulers.io());
    }

    public Completable addToFavorite(Long id) {
        return apiDataSource.addToFavorite(id).ignoreElement().subscribeOn(Schedulers.io());
    }

    public Completable putNewUserRingtone(Long id, String soundType) {
        return apiDataSource.putNewUserRingtone(id, soundType).ignoreElement().subscribeOn(Schedulers.io());
    }

    /**
     * Genre ringtones skip the db source and get no scheduler here.
     */
    public Single<List<RingtoneMini>> getGenreRingtones(long id, int page) {
        return apiDataSource.findAllGenreRingtones(id, page);
    }


}
