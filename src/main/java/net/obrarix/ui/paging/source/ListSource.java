package net.obrarix.ui.paging.source;

import io.reactivex.n;

import java.util.List;

public interface ListSource<T> extends DataSource2 {
    /**
     * Used only for the first load. Later page requests get an empty list instead.
     */
    n<List<T>> loadAll();
}
