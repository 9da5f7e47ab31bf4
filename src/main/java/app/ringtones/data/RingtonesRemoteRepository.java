package app.ringtones.data;

import app.api.model.ApiResponse;
import app.network.api.RingtoneApi;
import app.network.api.RingtoneListApi;

import io.reactivex.n;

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

/**
 * Remote ringtone lookups spread over three clients. Every ringtone list passes through
 * RingtoneTransformers.trimmingTransformer; the single-ringtone lookup and suggestions do not.
 */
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

    /**
     * Returns only the payload. The envelope's code, message and success are dropped.
     */
    public n<RingtoneExtended> getRingtone(final long ringtoneId) {
        return ringtonesServiceV3.getRingtone(ringtoneId)
                .l(ApiResponse::getData);
    }

    public n<List<RingtoneMini>> getNotificationsRingtones(int page) {
        return getNotificationRingtonesInternal(page)
                .l(RingtoneTransformers.trimmingTransformer());
    }

    public n<List<RingtoneMini>> queryRingtones(String query, int page) {
        return query(query, page);
    }

    public n<List<RingtoneMini>> getRingtonesForCollection(long collectionId) {
        return getForCollection(collectionId).l(RingtoneTransformers.trimmingTransformer());
    }

    public n<List<RingtoneMini>> findAllGenreRingtones(long id, int page) {
        // Arguments go as id, size 20, then page. Items are converted to RingtoneMini with
        // colorManager before trimming.
        return ringtonesServiceV3.getGenresRingtones(id, 20, page)
                .l(r -> r.data.getItems())
                .l(ringtones -> RingtoneMini.from(ringtones, colorManager))
                .l(RingtoneTransformers.trimmingTransformer());
    }

    public n<List<RingtoneMini>> getSimilarRingtones(long id, int page, int type) {
        // This service takes page before type.
        return ringtonesServiceV5.getSimilarRingtones(id, page, type)
                .l(r -> r.data.getItems())
                .l(RingtoneTransformers.trimmingTransformer());
    }

    public n<List<RingtoneMini>> getVariants(long id, int page, int type) {
        // This service takes type before page, the reverse of this method's own arguments.
        return ringtonesServiceV5.getRingtonesVariants(id, type, page)
                .l(r -> r.data.getItems())
                .l(RingtoneTransformers.trimmingTransformer());
    }

    public n<List<RingtoneMini>> getTopRingtones(int page) {
        return ringtonesServiceV5.getTopRingtones(page, 20)
                .l(r -> r.data.getItems())
                .l(RingtoneTransformers.trimmingTransformer());
    }

    public n<List<RingtoneMini>> getUserRingtones(int page) {
        // Page size comes from AdPositioner.PAGE_SIZE, not the fixed 20 used by the other lists.
        return ringtonesServiceV5.getMyRingtones(page, AdPositioner.PAGE_SIZE)
                .l(r -> r.data.getItems())
                .l(RingtoneTransformers.trimmingTransformer());
    }

    /**
     * Sends ringtone_id and source as a JSON body. The response is returned unchanged.
     */
    public n<BaseResponse> putNewUserRingtone(Long id, String type) {

        return ringtonesServiceV5.addMyRingtone(JsonRequestBody.fromValues(
                "ringtone_id", id,
                "source", type
        ));
    }

    public n<BaseResponse> addToFavorite(Long id) {

        return ringtonesServiceV5.addFavorite(JsonRequestBody.fromValues(
                "ringtone_id", id
        ));
    }

    /**
     * Unlike addToFavorite, the id is passed as a call argument, not in a JSON body.
     */
    public n<BaseResponse> removeFromFavorite(Long id) {

        return ringtonesServiceV5.deleteFavorite(id);
    }

    public n<List<String>> getSuggestions(String keyword, int limitSuggestions) {
        return ringtonesServiceV5.getSuggestions(keyword, limitSuggestions)
                .l(r -> {
                    List<String> list = r.data.getItems();
                    // Caps the result at 10 even if limitSuggestions is larger. subList returns a
                    // view of the response list, not a copy.
                    return list.size() > 10 ? list.subList(0, 10) : list;
                });
    }

    /**
     * Collection ringtones come from the v3 client and are converted one by one with colorManager.
     * getRingtonesForCollection applies the trimming afterwards.
     */
    private n<List<RingtoneMini>> getForCollection(long id) {
        return audikoApi3.getCollection(id)
                .l(ringtoneExtendedEventResponse -> {
                    List<Ringtone> ringtones = ringtoneExtendedEventResponse.data.getRingtones();
                    List<RingtoneMini> listElements = new ArrayList<>(ringtones.size());
                    for (int i = 0; i < ringtones.size(); i++) {
                        listElements.add(RingtoneMini.from(ringtones.get(i), colorManager));
                    }
                    return listElements;
                });
    }

    private n<List<RingtoneMini>> getNotificationRingtonesInternal(int page) {
        // Fixed page size of 20. Each item is converted with colorManager, and
        // getNotificationsRingtones trims the result.
        return audikoApi3.getNotificationRingtones(page, 20).l(responseBody -> {
            List<Ringtone> items = responseBody.data.getItems();
            List<RingtoneMini> transformedItems = new ArrayList<>(items.size());
            for (Ringtone item : items) {
                RingtoneMini ringtoneMini = RingtoneMini.from(item, colorManager);
                transformedItems.add(ringtoneMini);
            }
            return transformedItems;
        });
    }

    private n<List<RingtoneMini>> query(String request, int page) {
        // Search pages hold 20 items. The service takes the request, then page, then size.
        return ringtonesServiceV5.ringtonesSearch(request, page, 20)
                .l(r -> r.data.getItems())
                .l(RingtoneTransformers.trimmingTransformer());
    }

}
