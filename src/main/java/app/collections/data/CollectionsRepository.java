/*
 * Loads one page of collections from the remote API, 20 items per page, and unwraps the item list
 * from the response envelope.
 */
package app.collections.data;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.client.api.ClientRemoteApi;
import net.obrarix.client.v3.pojo.RingtoneEvent;

public class CollectionsRepository {
    private ClientRemoteApi api3;

    public CollectionsRepository(ClientRemoteApi api3) {
        this.api3 = api3;
    }

    public Single<List<RingtoneEvent>> getCollections(int page) {
        return getCollectionsFromCloudInternal(page);
    }

    private Single<List<RingtoneEvent>> getCollectionsFromCloudInternal(int page) {
        // A null items list is replaced by a new empty ArrayList, so callers get an empty page
        // instead of null.
        return api3.getCollections(page, 20)
                .map(response -> response.data.getItems() == null ? new ArrayList<>() : response.data.getItems());
    }

    public Observable<Integer> watchNewCollections() {
        return null;
    }
}
