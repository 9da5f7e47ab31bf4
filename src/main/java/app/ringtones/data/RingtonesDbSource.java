/*
 * Local ringtone source whose lookups read no storage. They return fixed values at once: a new
 * blank RingtoneExtended or an empty list.
 */
package app.ringtones.data;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;

public class RingtonesDbSource {
    public Single<RingtoneExtended> getRingtone(long ringtoneId) {
        return Single.just(new RingtoneExtended());
    }

    public Single<List<RingtoneMini>> getTopRingtones(int page) {
        return Single.just(Collections.emptyList());
    }

    public Single<List<RingtoneMini>> queryRingtones(String query, int page) {
        return Single.just(Collections.emptyList());
    }

    public Single<List<RingtoneMini>> getNotificationsRingtones(int page) {
        return Single.just(Collections.emptyList());
    }

    /**
     * Unlike the other methods, this throws IllegalStateException as soon as it is called, before
     * any Single is returned; RingtonesRepository.getMyRingtones calls the remote source instead.
     */
    public Single<List<RingtoneMini>> getUserRingtones(int page) {
        throw new IllegalStateException("No-op");
    }

    public Single<List<RingtoneMini>> getRingtonesForCollection(long collectionId) {
        return Single.just(Collections.emptyList());
    }

    public Single<List<RingtoneMini>> findAllGenreRingtones(long genreId, int page) {
        return Single.just(Collections.emptyList());
    }

    public Single<List<RingtoneMini>> getSimilarRingtones(long ringtoneId, int page, int action) {
        return Single.just(Collections.emptyList());
    }

}
