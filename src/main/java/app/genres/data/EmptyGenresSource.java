/*
 * Genre source that always emits one empty list and then completes, so placing it in a concat adds
 * no genres.
 */
package app.genres.data;

import android.content.Context;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import net.obrarix.client.v3.pojo.Genre;

public class EmptyGenresSource implements GenresSource {

    private Context context;

    public EmptyGenresSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<Genre>> getGenresList() {
        return Observable.just(Collections.emptyList());
    }
}
