package net.obrarix.ui.paging.source;

import io.reactivex.n;

import java.util.List;

public interface SearchSource<T> extends DataSource2 {
    /**
     * Called with the presenter's current query and a zero-based page number.
     */
    n<List<T>> search(String query, int page);
}
