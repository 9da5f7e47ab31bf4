package app.genres.data;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.obrarix.client.v3.pojo.Genre;

public class GenresRepository {
    private GenresSource dbDataSource;
    private GenresSource apiDataSource;

    public GenresRepository(GenresSource dbDataSource,
                            GenresSource apiDataSource) {
        this.dbDataSource = dbDataSource;
        this.apiDataSource = apiDataSource;
    }

    /**
     * The db source is passed before the API source. The unchecked warning is suppressed for the
     * generic result of Observable.concat. Only the last list, the API one, is handed on.
     */
    public Single<List<Genre>> genresList() {
        @SuppressWarnings("unchecked") Single<List<Genre>> genresList =
                Observable.concat(
                        dbDataSource.getGenresList(),
                        apiDataSource.getGenresList())
                        .subscribeOn(Schedulers.io())
                        .lastOrError();
        return genresList;
    }
}
