/*
 * Fetches genres from ApiClient and emits the unwrapped items list once per subscription.
 */
package app.genres.data;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import net.obrarix.client.ClientException;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.v3.pojo.Genre;

public class ApiGenresSource implements GenresSource {

    private final ApiClient audikoClient;
    private Context context;

    public ApiGenresSource(Context context, ApiClient audikoClient) {
        this.context = context;
        this.audikoClient = audikoClient;
    }

    /**
     * Declared to throw ClientException because ApiClient.getGenres can throw it when called,
     * before any Single exists.
     */
    private Single<List<Genre>> genresListFromApi() throws ClientException {
        return audikoClient.getGenres()
                .map(listApiResponse -> listApiResponse.data.items);
    }

    @Override
    public Observable<List<Genre>> getGenresList() {
        // A ClientException raised while starting the request is caught and handed to Observable.error
        // instead of escaping getGenresList.
        return Observable.defer(() -> {
            try {
                return genresListFromApi().toObservable();
            } catch (ClientException e) {
                return Observable.error(e);
            }
        });
    }
}
