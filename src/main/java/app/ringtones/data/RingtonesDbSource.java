package app.ringtones.data;

import io.reactivex.n;

import java.util.Collections;
import java.util.List;

import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;

/**
 * Local source that holds no data: lookups return empty lists or a blank RingtoneExtended.
 * getUserRingtones throws on every call, and RingtonesRepository.getMyRingtones does not call it.
 */
public class RingtonesDbSource {
    public n<RingtoneExtended> getRingtone(long ringtoneId) {
        // Returns a new, unfilled RingtoneExtended rather than an empty result.
        return n.k(new RingtoneExtended());
    }

    public n<List<RingtoneMini>> getTopRingtones(int page) {
        return n.k(Collections.emptyList());
    }

    public n<List<RingtoneMini>> queryRingtones(String query, int page) {
        return n.k(Collections.emptyList());
    }

    public n<List<RingtoneMini>> getNotificationsRingtones(int page) {
        return n.k(Collections.emptyList());
    }

    public n<List<RingtoneMini>> getUserRingtones(int page) {
        throw new IllegalStateException("No-op");
    }

    public n<List<RingtoneMini>> getRingtonesForCollection(long collectionId) {
        return n.k(Collections.emptyList());
    }

    public n<List<RingtoneMini>> findAllGenreRingtones(long genreId, int page) {
        return n.k(Collections.emptyList());
    }

    public n<List<RingtoneMini>> getSimilarRingtones(long ringtoneId, int page, int action) {
        return n.k(Collections.emptyList());
    }

}
