package app.genres.data;

import io.reactivex.h_2;

import java.util.List;

import net.obrarix.client.v3.pojo.Genre;

/**
 * Provider of the genre list. GenresRepository combines two of these, with the db one first.
 */
public interface GenresSource {
    h_2<List<Genre>> getGenresList();
}
