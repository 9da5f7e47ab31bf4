/*
 * Common contract for genre providers, each returning the genre list as an Observable.
 */
package app.genres.data;

import io.reactivex.Observable;

import java.util.List;

import net.obrarix.client.v3.pojo.Genre;

public interface GenresSource {
    Observable<List<Genre>> getGenresList();
}
