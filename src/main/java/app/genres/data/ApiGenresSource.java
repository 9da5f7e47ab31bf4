package app.genres.data;

import android.content.Context;

import io.reactivex.h_2;
import io.reactivex.n;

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
     * Unwraps the item list from the genres response. The throws clause comes from getGenres.
     */
    private n<List<Genre>> genresListFromApi() throws ClientException {
        return audikoClient.getGenres()
                .l(listApiResponse -> listApiResponse.data.items);
    }

    @Override
    public h_2<List<Genre>> getGenresList() {
        // A ClientException raised while starting the request is caught and handed to h_2.x
        // instead of escaping getGenresList.
        return h_2.t(() -> {
            try {
                return genresListFromApi().u();
            } catch (ClientException e) {
                return h_2.x(e);
            }
        });
    }
}
