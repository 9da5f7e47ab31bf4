/*
 * Remote ringtone data. Each method calls one of three API clients, unwraps the data payload, and
 * for list results converts raw Ringtone items to RingtoneMini with ColorManager where needed
 * before applying RingtoneTransformers.trimmingTransformer. Write operations return the raw
 * BaseResponse. No scheduler is chosen here; RingtonesRepository adds subscribeOn for most calls.
 */
package app.ringtones.data;

import app.api.model.ApiResponse;
import app.network.api.RingtoneApi;
import app.network.api.RingtoneListApi;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.client.api.ClientRemoteApi;
import net.obrarix.client.http.JsonRequestBody;
import net.obrarix.client.http.response.BaseResponse;
import net.obrarix.client.v3.pojo.Ringtone;
import net.obrarix.data.domain.RingtoneExtended;
import net.obrarix.data.domain.RingtoneMini;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.ui.ringtonelist.AdPositioner;
import net.obrarix.utils.RingtoneTransformers;

public class RingtonesRemoteRepository {

    private ClientRemoteApi audikoApi3;
    private ColorManager colorManager;
    private RingtoneApi ringtonesServiceV3;
    private RingtoneListApi ringtonesServiceV5;

    public RingtonesRemoteRepository(ClientRemoteApi audikoApi3,
                                     ColorManager colorManager,
                                     RingtoneApi ringtonesServiceV3,
                                     RingtoneListApi ringtonesServiceV5) {
        this.audikoApi3 = audikoApi3;
        this.colorManager = colorManager;
        this.ringtonesServiceV3 = ringtonesServiceV3;
        this.ringtonesServiceV5 = ringtonesServiceV5;
    }

    public Single<RingtoneExtended> getRingtone(final long ringtoneId) {
        // The data field is passed on as it is; the envelope's code and success flag are not
        // checked here.
        return ringtonesServiceV3.getRingtone(ringtoneId)
                .map(ApiResponse::getData);
    }

    public Single<List<RingtoneMini>> getNotificationsRingtones(int page) {
        return getNotificationRingtonesInternal(page)
                .map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<List<RingtoneMini>> queryRingtones(String query, int page) {
        return query(query, page);
    }

    public Single<List<RingtoneMini>> getRingtonesForCollection(long collectionId) {
        return getForCollection(collectionId).map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<List<RingtoneMini>> findAllGenreRingtones(long id, int page) {
        // The page size 20 comes before the page number here, the reverse of getTopRingtones. The
        // raw Ringtone items are mapped to RingtoneMini before trimming.
        return ringtonesServiceV3.getGenresRingtones(id, 20, page)
                .map(r -> r.data.getItems())
                .map(ringtones -> RingtoneMini.from(ringtones, colorManager))
                .map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<List<RingtoneMini>> getSimilarRingtones(long id, int page, int type) {
        return ringtonesServiceV5.getSimilarRingtones(id, page, type)
                .map(r -> r.data.getItems())
                .map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<List<RingtoneMini>> getVariants(long id, int page, int type) {
        // Type is passed before page to getRingtonesVariants, while this method's own signature
        // takes page first.
        return ringtonesServiceV5.getRingtonesVariants(id, type, page)
                .map(r -> r.data.getItems())
                .map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<List<RingtoneMini>> getTopRingtones(int page) {
        // Page size is fixed at 20, as in search and the notification list.
        return ringtonesServiceV5.getTopRingtones(page, 20)
                .map(r -> r.data.getItems())
                .map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<List<RingtoneMini>> getUserRingtones(int page) {
        // Page size comes from AdPositioner.DEFAULT_INTERVAL, not the fixed 20 used by the other lists.
        return ringtonesServiceV5.getMyRingtones(page, AdPositioner.DEFAULT_INTERVAL)
                .map(r -> r.data.getItems())
                .map(RingtoneTransformers.trimmingTransformer());
    }

    public Single<BaseResponse> putNewUserRingtone(Long id, String type) {

        // Sends a JSON body with ringtone_id and source keys built from the given pairs.
        return ringtonesServiceV5.addMyRingtone(JsonRequestBody.fromValues(
                "ringtone_id", id,
                "source", type
        ));
    }

    public Single<BaseResponse> addToFavorite(Long id) {

        return ringtonesServiceV5.addFavorite(JsonRequestBody.fromValues(
                "ringtone_id", id
        ));
    }

    public Single<BaseResponse> removeFromFavorite(Long id) {

        // Removal passes the id straight to deleteFavorite instead of the JSON body that
        // addToFavorite builds.
        return ringtonesServiceV5.deleteFavorite(id);
    }

    public Single<List<String>> getSuggestions(String keyword, int limitSuggestions) {
        // The server is asked for limitSuggestions entries, but the result is capped at 10. With
        // 15 items returned, the list becomes indices 0 to 9; with 7, it is returned unchanged.
        // subList returns a view backed by the original list.
        return ringtonesServiceV5.getSuggestions(keyword, limitSuggestions)
                .map(r -> {
                    List<String> list = r.data.getItems();
                    return list.size() > 10 ? list.subList(0, 10) : list;
                });
    }

    private Single<List<RingtoneMini>> getForCollection(long id) {
        // Collection ringtones come from data.getRingtones() rather than a paged items list. The
        // whole collection arrives in one response and each entry is converted to RingtoneMini.
        return audikoApi3.getCollection(id)
                .map(ringtoneExtendedEventResponse -> {
                    List<Ringtone> ringtones = ringtoneExtendedEventResponse.data.getRingtones();
                    List<RingtoneMini> listElements = new ArrayList<>(ringtones.size());
                    for (int i = 0; i < ringtones.size(); i++) {
                        listElements.add(RingtoneMini.from(ringtones.get(i), colorManager));
                    }
                    return listElements;
                });
    }

    private Single<List<RingtoneMini>> getNotificationRingtonesInternal(int page) {
        // Notification ringtones use ClientRemoteApi with page size 20. Each raw Ringtone is
        // converted with ColorManager, and getNotificationsRingtones applies trimming afterward.
        return audikoApi3.getNotificationRingtones(page, 20).map(responseBody -> {
            List<Ringtone> items = responseBody.data.getItems();
            List<RingtoneMini> transformedItems = new ArrayList<>(items.size());
            for (Ringtone item : items) {
                RingtoneMini ringtoneMini = RingtoneMini.from(item, colorManager);
                transformedItems.add(ringtoneMini);
            }
            return transformedItems;
        });
    }

    private Single<List<RingtoneMini>> query(String request, int page) {
        // Search passes the page and then the size 20, and trims the result; queryRingtones simply
        // forwards to this.
        return ringtonesServiceV5.ringtonesSearch(request, page, 20)
                .map(r -> r.data.getItems())
                .map(RingtoneTransformers.trimmingTransformer());
    }

}
