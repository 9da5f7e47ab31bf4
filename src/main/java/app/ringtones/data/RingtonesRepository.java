package app.ringtones.data;

import io.reactivex.a;
import io.reactivex.h_2;
import io.reactivex.n;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.firebase.SplitTestManager;

/**
 * Pairs the db and API sources for each query, with the db source first in every pair.
 */
public class RingtonesRepository {
    private static final List<RingtoneMini> MOCK_RINGTONES;

    static {
        // Twenty identical placeholder entries, built once when the class loads.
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

    public RingtonesRemoteRepository getApiDataSource() {
        return apiDataSource;
    }

    public RingtonesDbSource getDbDataSource() {
        return dbDataSource;
    }

    public n<RingtoneExtended> getRingtone(long ringtoneId) {

        // Both results go to h_2.m with the db source first. The db result is always a blank
        // RingtoneExtended.
        @SuppressWarnings("unchecked") n<RingtoneExtended> ringtonesList =
                h_2.m(
                        dbDataSource.getRingtone(ringtoneId).u(),
                        apiDataSource.getRingtone(ringtoneId).u())
                        .Z(io.reactivex.w.a.b())
                        .K();
        return ringtonesList;

    }

    public n<List<RingtoneMini>> getTopRingtones(int page) {
        // The db source only ever returns empty lists here, so any items come from the API source.
        return n.c(dbDataSource.getTopRingtones(page), apiDataSource.getTopRingtones(page))
                .i()
                .s(io.reactivex.w.a.b());
    }

    public n<List<RingtoneMini>> queryRingtones(String query, int page) {
        return n.c(
                dbDataSource.queryRingtones(query, page),
                apiDataSource.queryRingtones(query, page))
                .i()
                .s(io.reactivex.w.a.b());
    }

    public n<List<RingtoneMini>> getNotificationsRingtones(int page) {
        return n.c(dbDataSource.getNotificationsRingtones(page), apiDataSource.getNotificationsRingtones(page))
                .i()
                .s(io.reactivex.w.a.b());
    }

    /**
     * API only, because the db source throws for user ringtones.
     */
    public n<List<RingtoneMini>> getMyRingtones(int page) {
        return apiDataSource.getUserRingtones(page);
    }

    public n<List<RingtoneMini>> getRingtonesForCollection(long collectionId) {

        return n.c(
                dbDataSource.getRingtonesForCollection(collectionId),
                apiDataSource.getRingtonesForCollection(collectionId)
        ).i().s(io.reactivex.w.a.b());
    }

    public n<List<RingtoneMini>> getSimilarRingtones(long id, int page, int type) {

        return n.c(
                dbDataSource.getSimilarRingtones(id, page, type),
                apiDataSource.getSimilarRingtones(id, page, type)
        ).i().s(io.reactivex.w.a.b());
    }

    /**
     * API only. The db source has no variants method.
     */
    public n<List<RingtoneMini>> getVariants(long id, int page, int type) {

        return apiDataSource.getVariants(id, page, type);
    }

    /**
     * Favorite and user-ringtone writes go to the API source only. The db source has no write
     * methods.
     */
    public a removeFromFavorite(Long id) {
        return apiDataSource.removeFromFavorite(id).t().k(io.reactivex.w.a.b());
    }

    public a addToFavorite(Long id) {
        return apiDataSource.addToFavorite(id).t().k(io.reactivex.w.a.b());
    }

    public a putNewUserRingtone(Long id, String soundType) {
        return apiDataSource.putNewUserRingtone(id, soundType).t().k(io.reactivex.w.a.b());
    }

    /**
     * API only. The db source's findAllGenreRingtones is not called here.
     */
    public n<List<RingtoneMini>> getGenreRingtones(long id, int page) {
        return apiDataSource.findAllGenreRingtones(id, page);
    }


}
