package app.genres.data;

import io.reactivex.h_2;
import io.reactivex.n;
import io.reactivex.w.a;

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
     * generic result of h_2.m.
     */
    public n<List<Genre>> genresList() {
        @SuppressWarnings("unchecked") n<List<Genre>> genresList =
                h_2.m(
                        dbDataSource.getGenresList(),
                        apiDataSource.getGenresList())
                        .Z(a.b())
                        .K();
        return genresList;
    }
}
