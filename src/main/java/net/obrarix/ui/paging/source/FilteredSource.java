package net.obrarix.ui.paging.source;

import io.reactivex.n;

import java.util.List;

public interface FilteredSource<T> extends DataSource2 {
    /**
     * The presenter passes a fixed page size of 20.
     */
    n<List<T>> loadByCategory(long categoryId, int page, int pageSize);
}
